/* Stand-in for the SDK core's account details that results carry: the app id. */
package coremodel

public class AccountMeta(public val appId: String)
