// Stand-in for the Stitch component SDK's request type (base.ActionRequest), which
// shared.SharedConfigHolder extends; no member of it is called.
package base

open class ActionRequest
