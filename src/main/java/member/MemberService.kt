package member

/**
 * The member service that ProxiedServiceProvider creates on the app's Retrofit; no caller calls an endpoint on it.
 */
interface MemberService
