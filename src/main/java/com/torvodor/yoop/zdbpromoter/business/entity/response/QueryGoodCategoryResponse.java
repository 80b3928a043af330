/*
 * Status response for the goods category list. Each category item carries the id and name parsed
 * from the server, plus a goods list that the client attaches afterwards through setGoods.
 */
package com.torvodor.yoop.zdbpromoter.business.entity.response;

import java.io.Serializable;
import java.util.List;

/**
 * 商品分类列表（clerk/common/category/list/search 的 result 为 LoadCategoryListResDto 列表）。
 */
public class QueryGoodCategoryResponse extends BaseResponse {

	private static final long serialVersionUID = -3356810217459406382L;

	/**
	 * 一个商品分类；goods 是客户端缓存的该分类下已查询到的商品。
	 */
	public static class LoadCategoryListResDto implements Serializable {

		private static final long serialVersionUID = 4120943518770366581L;
		private int catid;// 分类id
		private String catname;// 分类名称
		/**
		 * goods is the only field with a setter. It stays null until setGoods is called, so
		 * readers check for null before a category's goods have been attached.
		 */
		private List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods;

		public int getCatId() {
			return catid;
		}

		public String getCatName() {
			return catname;
		}

		public List<GoodsResponse.QueryPromoterStoreGoodsListResDto> getGoods() {
			return goods;
		}

		public void setGoods(List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods) {
			this.goods = goods;
		}
	}
}
