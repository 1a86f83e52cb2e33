/*
 * Declares a subclass of ActionRequest that adds no members of its own.
 */
package shared

import base.ActionRequest

class SharedConfigHolder : ActionRequest()
