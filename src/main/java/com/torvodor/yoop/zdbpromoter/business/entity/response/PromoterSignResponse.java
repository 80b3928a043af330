/*
 * Wraps sign-in and sign-out counts in the static nested PromoterSignResDto, which can be built
 * without an outer instance; both counts default to 0.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

public class PromoterSignResponse {

	public static class PromoterSignResDto {
		private int signtimes;
		private int signouttimes;

		public int getSignTimes() {
			return signtimes;
		}

		public void setSignTimes(int signTimes) {
			this.signtimes = signTimes;
		}

		public int getSignouttimes() {
			return signouttimes;
		}

		public void setSignouttimes(int signouttimes) {
			this.signouttimes = signouttimes;
		}

	}
}
