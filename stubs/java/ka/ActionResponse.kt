// Stand-in for the Stitch component SDK's response type (ka.ActionResponse), which
// com.sylelix.garretec.StitchBundles.fetch declares as its result; no member of it is called.
package ka

class ActionResponse<T>
