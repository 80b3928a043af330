/*
 * Keeps drafts of in-progress forms in the local SQLite database through one shared DbUtils
 * handle, which is set when the class loads. Each draft is keyed by sheetId and tagged with a
 * numeric type. Its goods list is turned into a content string on save and back into a list on
 * read. Saving looks up an existing row by sheetId and updates it, or inserts a new one, then
 * reads the row back to learn its id. Deleting removes every row with the draft's sheetId, and a
 * static helper folds goods lines that share a goodsId.
 */
package com.torvodor.yoop.zdbpromoter.business.draft;

import com.torvodor.yoop.zdbpromoter.business.entity.response.UserLoginResponse;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.common.util.StringUtil;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;
import com.torvodor.yoop.zdbpromoter.storage.db.DBOperator;
import com.torvodor.zdb.common.exception.HobbyException;

import framework.utils.DbUtils;
import framework.utils.db.sqlite.Selector;
import framework.utils.db.sqlite.WhereBuilder;
import framework.utils.exception.DbException;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DraftStorage {
	private static DraftStorage	instance			= null;
	/**
	 * Draft type codes chained from 1: SaleReport 1, StockTaking 2, Replenishment 3, Receiving 4,
	 * RefundGood 5, Promoter 6, Daily 7. These are the values matched against a draft's type
	 * column.
	 */
	public static int			SaleReport			= 1;
	public static int			StockTaking			= SaleReport + 1;
	public static int			Replenishment		= StockTaking + 1;
	public static int			Receiving			= Replenishment + 1;
	public static int			RefundGood			= Receiving + 1;
	public static int			Promoter			= RefundGood + 1;
	public static int			Daily				= Promoter + 1;

	/**
	 * Shared handle used by every query here; it is null until initialize runs.
	 */
	protected DbUtils			dbUtils				= null;

	private boolean				initialized			= false;



	static {
		// Runs at class load, so dbUtils is set before any instance method can query.
		getInstance().initialize();
	}


	public static synchronized DraftStorage getInstance() {
		if (instance == null) {
			instance = new DraftStorage();
		}
		return instance;
	}

	/**
	 * Only the first call takes the handle from DBOperator. Later calls leave dbUtils alone,
	 * including a handle replaced through setDbUtils.
	 */
	public synchronized void initialize() {
		if (!initialized) {
			dbUtils = DBOperator.instance();
		}
		initialized = true;
	}
	
	
	//获取草稿箱中的列表
	public List<Draft> findAllDraft(int type,long storeId, int eid, int usertId) {
		// The result is null rather than a list when the query throws DbException.
		List<Draft> beans =  getInstance().findAll(type, storeId, eid, usertId);
		return beans;
	}

	//获取当前用户、当前门店草稿箱中的列表（旧版补货界面按类型调用）
	public List<Draft> findAllDraft(int type) {
		// Needs a logged-in Session user with a default store, because the store, enterprise and
		// user ids all come from that user.
		UserLoginResponse user = Session.getInstance().getUser();
		return findAllDraft(type, user.getDefaultStore().getStoreId(), user.getEid(), user.getUserId());
	}



	// 根据draft查询相关联的list
	@SuppressWarnings("rawtypes")
	public List<?> findDraftRelateGoods(Draft draft) {
		// Stays null when the draft or its content is null, or when String2List throws. The
		// element type is whatever list was handed to saveDraftAndRelateGoods, so callers must
		// cast.
		List<?> list = null;
		if (draft != null) {
			String content = draft.getContent();
			if (content != null) {
				try {
					list = (List) StringUtil.String2List(content);
				} catch (StreamCorruptedException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	public boolean saveDraftAndRelateGoods(Draft draft, int type, List<?> saleGoods) {
		// If List2String throws, the draft keeps its previous content and is still saved. The id
		// from save, which is -1 on a database failure, is written back onto the draft.
		draft.setType(type);
		try {
			String content = StringUtil.List2String(saleGoods);
			draft.setContent(content);

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		int id = getInstance().save(draft);
		draft.setId(id);
		return true;
	}



	/**
	 * Removes all rows with the draft's sheetId, not only this draft's id. DbException is caught
	 * inside delete, so only other exceptions reach this catch and leave the result false.
	 */
	public boolean deleteDraftAndRelateGoods(Draft draft) {
		boolean is = false;
		if (draft == null) {
			return is;
		}else {
			 try {
				 getInstance().delete(draft);
				 is = true;
			} catch (Exception e) {
				 e.printStackTrace();
			}
		}
		return is;
	}


	
	public  Draft findFirstBySheetId(long sheetId){
		
		Draft saleOrders = null;
		// Matches the first row with this sheetId of any type; the result is null when none
		// matches or the query fails.
		Selector selector = Selector.from(Draft.class).where("sheetId", "=", sheetId);
		try {
			saleOrders = dbUtils.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return saleOrders;
	}
	/**
	 * 根据sheetId type查询对应的草稿
	 * 
	 * @param sheetId
	 * @param type
	 * @return
	 */
	public Draft findDraftGoodsByType(long sheetId, int type) {
		Draft draft = null;
		// Adds a type filter to the sheetId match, whereas save and delete match on sheetId alone.
		Selector selector = Selector.from(Draft.class).where("sheetId", "=", sheetId).and("type", "=", type);
		try {
			draft = dbUtils.findFirst(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return draft;
	}
	
	
	//合并相同的商品
	public static List<SaleGoodsBean> mergerTheSameGoods(List<SaleGoodsBean> saleGoods){
		// Keys lines by goodsId in a LinkedHashMap, so the output keeps the order of first
		// appearance: input ids 7, 3, 7 give two lines, 7 then 3. The first line for each id is
		// copied, which leaves that input bean unchanged, and later lines with the same id are
		// folded into the copy.
		LinkedHashMap<Integer, SaleGoodsBean> goodsMap = new LinkedHashMap<Integer, SaleGoodsBean>();
		for (SaleGoodsBean bean : saleGoods) {
			if(!goodsMap.containsKey(bean.getGoodsId())){
				SaleGoodsBean nBean = buildNewGoods(bean);
				goodsMap.put(bean.getGoodsId(), nBean);
			}else{
				SaleGoodsBean oBean = goodsMap.get(bean.getGoodsId());
				addSaleGoodsBean(oBean,bean);
				goodsMap.put(bean.getGoodsId(), oBean);
			}
		}
		List<SaleGoodsBean> newGoodsBeans = new ArrayList<SaleGoodsBean>();
		for (Map.Entry<Integer, SaleGoodsBean> entry : goodsMap.entrySet()) {  
			newGoodsBeans.add(entry.getValue());
		}
		return newGoodsBeans;
	}


	/**
	 * Sets each listed field of iBean to jBean's value. goodsId, name, units, spec, picture,
	 * sheetId, packUnitQty and salepack keep the first line's values.
	 */
	private static void addSaleGoodsBean(SaleGoodsBean iBean, SaleGoodsBean jBean) {
		iBean.setGiftQty(jBean.getGiftQty());
		iBean.setRetQty(jBean.getRetQty());
		iBean.setSaleQty(jBean.getSaleQty());
		iBean.setSaleValue(jBean.getSaleValue());
		iBean.setBarcode(jBean.getBarcode());
		iBean.setSalebulkprice(jBean.getSalebulkprice());
		iBean.setSalepackprice(jBean.getSalepackprice());
		iBean.setRetbulkprice(jBean.getRetbulkprice());
		iBean.setRetpackprice(jBean.getRetpackprice());
		iBean.setNotes(jBean.getNotes());
		iBean.setRetvalue(jBean.getRetvalue());
		iBean.setItemvalue(jBean.getItemvalue());
	}



	/**
	 * Copies each listed field into a fresh bean. A field added to SaleGoodsBean is dropped from
	 * merged output unless it is copied here.
	 */
	private static SaleGoodsBean buildNewGoods(SaleGoodsBean bean) {
		SaleGoodsBean  nbean = new SaleGoodsBean();
		nbean.setGiftQty(bean.getGiftQty());
		nbean.setGoodsId(bean.getGoodsId());
		nbean.setPackUnit(bean.getPackUnit());
		nbean.setBulkUnit(bean.getBulkUnit());
		nbean.setGoodsName(bean.getGoodsName());
		nbean.setPackUnitQty(bean.getPackUnitQty());
		nbean.setPicUrl(bean.getPicUrl());
		nbean.setRetQty(bean.getRetQty());
		nbean.setSaleQty(bean.getSaleQty());
		nbean.setSaleValue(bean.getSaleValue());
		nbean.setSheetId(bean.getSheetId());
		nbean.setSpec(bean.getSpec());
		nbean.setBarcode(bean.getBarcode());
		nbean.setSalebulkprice(bean.getSalebulkprice());
		nbean.setSalepackprice(bean.getSalepackprice());
		nbean.setRetbulkprice(bean.getRetbulkprice());
		nbean.setRetpackprice(bean.getRetpackprice());
		nbean.setNotes(bean.getNotes());
		nbean.setSalepack(bean.getSalepack());
		nbean.setRetvalue(bean.getRetvalue());
		nbean.setItemvalue(bean.getItemvalue());
		return nbean;
	}
	
	
	/**
	 * Upserts by sheetId. An existing row with id above 0 lends its id so that update overwrites
	 * it; otherwise a new row is inserted. The id is then read back from the stored row by
	 * sheetId, and the result is -1 for a null draft or a DbException.
	 */
	private int save(Draft draft) {
		int id = -1;
		if (draft != null) {
			try {


				Draft tmpDraft = (Draft) dbUtils.findFirst(Selector.from(Draft.class).where("sheetId", "=", draft.getSheetId()));
				if (tmpDraft != null && tmpDraft.getId() > 0) {
					draft.setId(tmpDraft.getId());
					dbUtils.update(draft);
				} else {
					dbUtils.save(draft);
				}

				Draft rtmp = (Draft) dbUtils.findFirst(Selector.from(Draft.class).where("sheetId", "=", draft.getSheetId()));
				id = rtmp.getId();

			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		return id;
	}
	
	private List<Integer> saveAll(List<Draft> drafts){
		List<Integer> ids = new ArrayList<Integer>();
		// Returns null for a null list. Otherwise it returns one id per draft in list order, with
		// -1 where that save failed.
		if(drafts == null){
			return ids = null;
		}else{
			for (int i = 0; i < drafts.size(); i++) {
				Draft draft = drafts.get(i);
				int tmpId = save(draft);
				ids.add(tmpId);
			}
		}
		return ids;
	}
	
	
	
	/**
	 * 根据sheetId查询对应的单据
	 * 
	 * @param sheetId
	 * @return
	 */
	private List<Draft>  findAllById(long sheetId) {
		
		List<Draft> saleOrders = null;
		// Matches every draft with this sheetId, whatever its type; the result is null when the
		// query fails.
		Selector selector = Selector.from(Draft.class).where("sheetId", "=", sheetId);
		try {
			saleOrders = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return saleOrders;
	}
	
	
	/**
	 * 查询所有的草稿单;
	 * 
	 * @param storeId 门店id
	 * @param eid 用户的企业id
	 *  @param usertId 用户id
	 * @return
	 */
	private List<Draft>  findAll(int type,long storeId, int eid, int usertId) {
		
		List<Draft> saleOrders = null;
		try {
			// Type, store, enterprise and user must all match. Unlike the sheetId queries, the
			// values are passed as strings.
			Selector selector = Selector.from(Draft.class)
										.where("type", "=", String.valueOf(type))
										.and("storeId", "=", String.valueOf(storeId))
										.and("eid", "=", String.valueOf(eid))
										.and("usertId", "=", String.valueOf(usertId));

			saleOrders = dbUtils.findAll(selector);
		} catch (DbException e) {
			e.printStackTrace();
		}
		
		return saleOrders;
	}
	
	
	
	private void update(Draft bean, String... updateColumnNames) throws HobbyException {

		try {
			// A DbException is rethrown as HobbyException with the database message as the second
			// argument, so callers see the failure instead of a silent no-op.
			dbUtils.update(bean, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
			throw new HobbyException("", e.getMessage(), "");
		}

	}
	
	private void updateAll(List<Draft> bean, String... updateColumnNames) throws HobbyException {

		try {
			// Wraps failures the same way as update, but for the whole list in one call.
			dbUtils.updateAll(bean, updateColumnNames);
		} catch (DbException e) {
			e.printStackTrace();
			throw new HobbyException("", e.getMessage(), "");
		}

	}
	
	
	private void delete(Draft bean) {
		try {
			dbUtils.delete(Draft.class, WhereBuilder.b("sheetId", "=", bean.getSheetId()));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses the same sheetId delete as delete(), but reports the outcome: the result is false only
	 * when DbException is thrown.
	 */
	public Boolean deleteBySheetId(Long sheetId) {
		Boolean is = false;
		try {
			dbUtils.delete(Draft.class, WhereBuilder.b("sheetId", "=", sheetId));
			is = true;
		} catch (DbException e) {
			e.printStackTrace();
			is = false;
		}
		return is;
	}
	
	private void deleteAll(List<Draft> bean){
		try {
			dbUtils.deleteAll(bean);
		} catch (DbException e) {
			
			e.printStackTrace();
		}
	}
	
	
	
      
	public DbUtils getDbUtils() {
		return dbUtils;
	}


	/**
	 * Replaces the handle for all later queries; initialize will not overwrite it once it has run.
	 */
	public void setDbUtils(DbUtils dbUtils) {
		this.dbUtils = dbUtils;
	}
	
	
	
	
	public static void updateDb1(DbUtils dbUtils) throws DbException{
		// Drops the Draft table if it exists; nothing here recreates it.
		if(dbUtils.tableIsExist(Draft.class)){
			dbUtils.dropTable(Draft.class);
		}
	}
	
	
}
