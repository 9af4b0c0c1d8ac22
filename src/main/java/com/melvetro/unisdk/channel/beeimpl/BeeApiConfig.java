/*
 * Static task ids and endpoint addresses; the ids tag each WebTask so onWebTaskFinish can tell
 * login checks from order requests.
 */
package com.melvetro.unisdk.channel.beeimpl;

public final class BeeApiConfig {
	public static int loginTaskId = 100;

	public static int payTaskId=101;

	public static String loginUrl = "https://sdk.gameservice.example/json.php?_c=login&_f=check";

	public static String payUrl = "https://sdk.gameservice.example/json.php?_c=pay&_f=order";

}
