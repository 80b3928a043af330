/*
 * Stand-in for the promoter server's receiving paths (收货登记): created sheets are kept in sheets("receive") and listed
 * and detailed as StockApi does for stocktaking; a receiving sheet's own date is its saledate.
 */
package standin.server;

class ReceiveApi {

	static void register(StandInServer server) {
		StockApi.sheets(server, "clerk/receivingregistration", "receive", "saledate");
	}
}
