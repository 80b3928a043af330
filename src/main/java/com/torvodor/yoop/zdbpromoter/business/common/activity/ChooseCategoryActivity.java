/*
 * Lets the user pick goods for one of several business flows, chosen by the "BusinessType" intent
 * extra. The user can browse on-shelf goods, run a text or barcode search over all goods, or open
 * goods by category from a side list. Every goods query goes through searGoodByFilter, which picks
 * the Retrofit endpoint from the request class and pages with pageNo, firstSearch and isEndPage.
 * Each result is also kept in list_onshelf, searchedGoodsByFilter or the selected category's
 * goods, so switching views can redraw without a new request. Tapping a good opens a flow-specific
 * edit screen for a result, appends the returned bean to that flow's list and marks the good as
 * input in every cache. Confirming, from the button, the header back icon or the back key, returns
 * the flow's list through setResult and finishes.
 */
package com.torvodor.yoop.zdbpromoter.business.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torvodor.yoop.zdbpromoter.BaseActivity;
import com.torvodor.yoop.zdbpromoter.R;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodBean;
import com.torvodor.yoop.zdbpromoter.business.applyprom.ApplyGoodModifyActivity;
import com.torvodor.yoop.zdbpromoter.business.applyprom.GoodTypeListAdapter;
import com.torvodor.yoop.zdbpromoter.business.entity.AskGoodsDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateRecDetails;
import com.torvodor.yoop.zdbpromoter.business.entity.CreateStockReportReqGoodsDto;
import com.torvodor.yoop.zdbpromoter.business.entity.request.BaseRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.GoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryCategoryRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.request.QueryOnShelfGoodsRequest;
import com.torvodor.yoop.zdbpromoter.business.entity.response.GoodsResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.NewBaseResponse;
import com.torvodor.yoop.zdbpromoter.business.entity.response.QueryGoodCategoryResponse;
import com.torvodor.yoop.zdbpromoter.business.interfaces.LoadCategoryListService;
import com.torvodor.yoop.zdbpromoter.business.interfaces.QueryPromoterStoreGoodsListService;
import com.torvodor.yoop.zdbpromoter.business.login.Session;
import com.torvodor.yoop.zdbpromoter.business.receivegoods.ModifyReceiveGoodsActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ModifyReturnGoodsMsgActivity;
import com.torvodor.yoop.zdbpromoter.business.returnReport.ReturnReportGoodBean;
import com.torvodor.yoop.zdbpromoter.business.stocktaking.ModifyStockInfoActivity;
import com.torvodor.yoop.zdbpromoter.common.rpc.Engine;
import com.torvodor.yoop.zdbpromoter.common.ui.GridEmptyValue;
import com.torvodor.yoop.zdbpromoter.common.ui.Header;
import com.torvodor.yoop.zdbpromoter.common.ui.ToastShow;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshBase;
import com.torvodor.yoop.zdbpromoter.common.ui.pulltorefresh.PullToRefreshListView;
import com.torvodor.yoop.zdbpromoter.common.util.PermissionUtil;
import com.torvodor.yoop.zdbpromoter.salereport.ModifyGoodMsgActivity;
import com.torvodor.yoop.zdbpromoter.salereport.SaleGoodsBean;

import framework.utils.ViewUtils;
import framework.utils.view.annotation.ViewInject;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

//==========================================================================================================//
//该页面包含了多个功能流传，如库存盘点 库存明细上报
//==========================================================================================================//
public class ChooseCategoryActivity extends BaseActivity{

	private final String TAG = "ChooseCategoryActivity";
	/**---------------------------------页面类型------------------------------------------*/
	private int               type              = -1;	
	/**---------------------------------初始化控件------------------------------------------*/
	//确定按钮
	@ViewInject(R.id.search_bar_right_category)
	private TextView          search_bar_right_category;
	//搜索框
	@ViewInject(R.id.search_bar_txt_name)
	private EditText          search_bar_txt_name ;
	//右侧分类视图
	@ViewInject(R.id.goodscategory_listview)
	private ListView          goodscategory_listview;
	//所有商品按钮
	@ViewInject(R.id.searchgoods_tv)
	private TextView          searchgoods_tv;
	//在架商品按钮
	@ViewInject(R.id.onshelf_goods_tv)
	private TextView          onshelf_goods_tv;
	//搜索结果视图(显示在下面的listView)
	@ViewInject(R.id.search_goods_pulllistview)
	private PullToRefreshListView search_goods_pulllistview ;	
	//扫码按钮
	@ViewInject(R.id.search_bar_right_img)
	private ImageView             search_bar_right_img ;
	
	
	/**---------------------------------公用数据 ------------------------------------------*/
	//默认不选择分类 
	private int               catId             = -1;
	/**
	 * Page size sent in both goods requests and used to rebuild pageNo from the size of a cached
	 * list. The response handler's end-of-list test compares with a literal 10, which equals this
	 * value.
	 */
	private int               pageSize          = 10;
	/**
	 * 1-based page number. searchNestPageGoods raises it before a next-page request, and the
	 * response handler lowers it again when that request fails.
	 */
	private int               pageNo            = 1;
	/**
	 * Holds the last id built by getSheetId from the current time.
	 */
	private long              sheetId           = -1;
	private String            filter;
	//判断当前的请求是否是查询在架商品的请求还是查询所有商品的请求， 默认查询在架商品
	private boolean           isSearchOnShelfGoods = true;
	/**
	 * True means the next goods response replaces the shown list and the caches; false means it is
	 * appended as a further page.
	 */
	private boolean           firstSearch          = true;
	/**
	 * Set when a page comes back with fewer than 10 goods; while true, pull-up shows a last-page
	 * toast instead of sending a request.
	 */
	private boolean           isEndPage            = false;
	/**
	 * Static, so it is shared by every instance of this activity, which is why init resets it. A
	 * value of 1 marks the pending request as a text or barcode search, whose results are then
	 * copied into searchedGoodsByFilter.
	 */
	private static int        SEARCHTYE            = 0;
	//请求数据
	private GoodsRequest        goodsRequest       = new GoodsRequest();
	/**
	 * Only eid and userId are set on it; the category request carries no store, page or filter.
	 */
	private QueryCategoryRequest categoryRequest    = new QueryCategoryRequest();
	//查询在架商品的 请求数据
	private QueryOnShelfGoodsRequest   onShelfGoodRequest = new QueryOnShelfGoodsRequest();
	//顶部搜索按钮 查询的数据集合
	private List<GoodsResponse.QueryPromoterStoreGoodsListResDto>          searchedGoodsByFilter = new ArrayList<>();
	//查询在架商品的数据集合
	private List<GoodsResponse.QueryPromoterStoreGoodsListResDto>          list_onshelf          = new ArrayList<>();
	//商品列表查询Adapter
	private ChooseGoodAdapter  chooseGoodAdapter; 
	//商品分类Adapter
	private GoodTypeListAdapter goodTypeListAdapter;
	//商品分类查询商品
	private List<QueryGoodCategoryResponse.LoadCategoryListResDto>        list_category;

	//记录保存的集合
	private List<SaleGoodsBean>             list_sale       = new ArrayList<>();    //销售上报
	private List<CreateStockReportReqGoodsDto> list_stock   = new ArrayList<>();    //库存盘点
	private List<AskGoodsDetails>           list_replenishment = new ArrayList<>(); //补货建议
	private List<ReturnReportGoodBean>      list_return        = new ArrayList<>(); //退货上报
	/**
	 * Holds at most one entry, because each new promotion result clears the previous one first.
	 */
	private List<ApplyGoodBean>             list_apply         = new ArrayList<>(); //促销申请
	private List<CreateRecDetails>          list_receive       = new ArrayList<>(); //收货登记


	//请求
	private Call<NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>> _queryGoodCategoryResponseCall = null;
	/**
	 * Only one goods call is tracked at a time: searGoodByFilter cancels the old call before
	 * storing a new one here.
	 */
	private Call<NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>> _goodsResponseCall             = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_choose_prom_good);
		// Must run after setContentView so that the @ViewInject fields point at the inflated views
		// before init touches them.
		ViewUtils.inject(this);

		init();
	}

	/**
	 * Order matters here. receiveData must set type before initHeader picks the title and before
	 * initSearchList builds the adapter with it. initRequest must fill the session ids before
	 * either search is sent.
	 */
	private void init(){
		// The field is static, so without this reset a value left by an earlier instance would
		// decide whether the first results are stored as search results.
		SEARCHTYE = 0;
		receiveData();
		initHeader();
		initSearchBar();		
		initSearchList();
		initCategoryListView();		
		initRequest();
		initListeners();
		// 查询所有商品分类
		searchCategory();		
		resetParam();
		// 查询在架商品 默认查询在架商品
		searGoodByFilter(onShelfGoodRequest);
	}

	private void initRequest() {
		// Copies the logged-in user's ids from Session into all three request objects. The two
		// goods requests also get the default store and the page size.
		categoryRequest.setEid(Session.getInstance().getUser().getEid());
		categoryRequest.setUserId(Session.getInstance().getUser().getUserId());		
		goodsRequest.setEid(Session.getInstance().getUser().getEid());
		goodsRequest.setUserId(Session.getInstance().getUser().getUserId());
		goodsRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
		goodsRequest.setPageSize(pageSize);
		onShelfGoodRequest.setEid(Session.getInstance().getUser().getEid());
		onShelfGoodRequest.setUserId(Session.getInstance().getUser().getUserId());
		onShelfGoodRequest.setStoreId(Session.getInstance().getUser().getDefaultStore().getStoreId());
		onShelfGoodRequest.setPageSize(pageSize);
	}

	private void initListeners(){
		//加载所有商品
		searchgoods_tv.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The "all goods" tab sends no request: it only redraws the cached text or barcode
				// search results. Pulling is disabled because the paging state belongs to
				// whichever list was last loaded from the server.
				resetRightBtnColor(R.id.searchgoods_tv);
				search_goods_pulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
				// 清除之前的数据
				chooseGoodAdapter.ClearData();


				// 搜索商品为空
				if (searchedGoodsByFilter.size() == 0) {
					// When no search has stored anything yet, an empty-result view with the
					// no-match prompt is shown instead of the list.
					GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null,
							"没有找到符合条件的商品");
					try {
						search_goods_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {


					chooseGoodAdapter.addData(searchedGoodsByFilter);
					search_goods_pulllistview.displayGrid();
					chooseGoodAdapter.notifyDataSetChanged();
				}
			}
		});
		
		//加载在架商品
		onshelf_goods_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//查询在架商品
				searchOnshelf();				
			}
		});
	}	

	private void initHeader() {
		// The header is a fragment found by id in this layout; initView is called before setTitle
		// and before its image fields are used.
		Header header = (Header) getSupportFragmentManager().findFragmentById(R.id.choose_prom_good_header);
		header.initView();
		header.setTitle(showHeaderTitle(type));
		header.img_right.setVisibility(View.INVISIBLE);
		// The back icon cancels any pending category or goods call before confirm, so that a late
		// response does not update a finishing activity.
		header.img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消所有请求
				if (_queryGoodCategoryResponseCall != null) {
           			_queryGoodCategoryResponseCall.cancel();
           		}
           		if (_goodsResponseCall != null) {
           			_goodsResponseCall.cancel();
           		}
				confirm();				 
			}
		});
	}
	//显示Titel
	private void showTitel(Header header){
		switch (type) {		
		case 1:
			header.setTitle("销售上报");
			break;
		case 2:
			header.setTitle("库存盘点");
			break;
		case 3:
			header.setTitle("补货建议");
			break;
		}
	}
	//显示HeaderTitle
	private String showHeaderTitle(int type){
		// Types without a case, including the default -1, keep this generic title.
		String title = "商品清单";
		switch (type) {		
		case 0:
			title = "选择赠品";
			break;
		case 1:
			title = "销售上报";
			break;
		case 2:
			title = "库存盘点";
			break;
		case 3:
			title = "补货建议";
			break;
			//收货登记
		case 4:
			title = "收货登记";
			break;
			//退货上报
		case 5:
			title = "退货上报";
			break;
			//促销申请
		case 6:
			title = "促销申请";
			break;
		}
		return title;		
	}
	
	private void receiveData() {
		Intent intent = getIntent();
		if (intent != null) {
			// Missing the extra leaves type at -1. No branch in modifyData or confirm matches that
			// value, so taps and confirm then do nothing.
			type = intent.getIntExtra("BusinessType", -1);
			if(type == -1){
				
			}
		}
	}

	private void initSearchBar() {
		search_bar_right_category.setVisibility(View.VISIBLE);
		search_bar_right_category.setText("确定");
		
		search_bar_txt_name.setOnKeyListener(new View.OnKeyListener()
        {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				 // Only the key-down of Enter starts a search, so a single press is not handled
				 // twice. Returning false still lets the EditText process the key.
				 if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
				 {
					 InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 imm.hideSoftInputFromWindow(v.getWindowToken(),0);   //强制隐藏键盘
					 filter                 = search_bar_txt_name.getText().toString();
					 pageNo                 = 1;
					 firstSearch            = true;
					 // A text search clears the category and restarts at page 1, and SEARCHTYE 1
					 // makes the results go into searchedGoodsByFilter.
					 catId = -1;
					 resetParam();
					 SEARCHTYE = 1;
					 searGoodByFilter(goodsRequest);   
				 }
				
				return false;
			}			  
        });
		
		search_bar_right_img.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// When PermissionUtil.isMNC() is true, the camera permission is checked first. A
				// missing permission is requested with code 2, and onRequestPermissionsResult
				// starts the scan once it is granted.
				if(PermissionUtil.isMNC()){
					if (PermissionUtil.checkPermissionStatus(ChooseCategoryActivity.this, Manifest.permission.CAMERA)) {
						onScan();
					} else {
						PermissionUtil.requestPermission(ChooseCategoryActivity.this, Manifest.permission.CAMERA, 2);
					}
				}else{
					onScan();
				}				
			}

		});
		
		search_bar_right_category.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				confirm();				
			}
		});
	}
		
	private void onScan() {
		// The scan intent is limited to this app's own package, and its result returns to
		// onActivityResult with request code 1000.
		Intent intentScan = new Intent("com.google.zxing.client.android.SCAN");
		intentScan.addCategory(Intent.CATEGORY_DEFAULT);
		intentScan.setPackage(getApplicationContext().getPackageName());
		startActivityForResult(intentScan, 1000);
	}

	private void initSearchList() {
		// Takes whatever text the search box holds at start-up as the initial filter.
		filter = search_bar_txt_name.getText().toString();
		search_goods_pulllistview.displayGrid();
		search_goods_pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads page 1 of whichever list kind the last response came from, as
				// recorded in isSearchOnShelfGoods.
				firstSearch = true;
				pageNo      = 1;
				if(isSearchOnShelfGoods){
					search_goods_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
					searGoodByFilter(onShelfGoodRequest);				
				}else{
					searGoodByFilter(goodsRequest);	
				}			
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up appends the next page; searchNestPageGoods decides whether there is one.
				firstSearch = false;
				searchNestPageGoods(filter);
			}
		});
		
		search_goods_pulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {		
			    //跳转到修改界面
				modifyData(chooseGoodAdapter.getItem(position));
			}			
		});
		
		// The adapter is created here with the flow type. Later code that calls ClearData or
		// addData relies on it existing once init has run.
		chooseGoodAdapter = new ChooseGoodAdapter(this, type);
		search_goods_pulllistview.setAdapter(chooseGoodAdapter);
	}

	/**
	 * Pushes the current pageNo, filter and catId into the requests and re-enables both pull
	 * directions. The on-shelf request receives only the page number. searGoodByFilter calls this
	 * first, so field changes made just before a search are always sent.
	 */
	private void resetParam() {
		search_goods_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
		goodsRequest.setPageNo(pageNo);
		goodsRequest.setFilter(filter);
		goodsRequest.setCatId(catId);
		onShelfGoodRequest.setPageNo(pageNo);
	}

	private void initCategoryListView() {

		// A category tap highlights the row, drops the text filter and sets catId.
		// getCurrentCategory and the goods request both use that catId.
		goodscategory_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				resetRightBtnColor(R.id.goodscategory_listview);
				goodTypeListAdapter.setIndex(position);
				goodTypeListAdapter.notifyDataSetChanged();
				filter = "";
				catId = goodTypeListAdapter.getItem(position).getCatId();
				searchCategoryGoods();
			}
		});
	}

	private void searchCategory() {
		// Engine.objectToMap turns the request bean into the query map for the Retrofit service.
		Map<String, Object> objectMap =Engine.objectToMap(categoryRequest);
		_queryGoodCategoryResponseCall = Engine.getRetrofitInstance().create(LoadCategoryListService.class)
				.loadCategoryListService(objectMap);

		Engine.CallEncapsulation(_queryGoodCategoryResponseCall,this,new Engine.ResponseListener() {
			@Override
			public void onResponse(Response  response) {
				NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>  categoryResponse = (NewBaseResponse<List<QueryGoodCategoryResponse.LoadCategoryListResDto>>) response.body();
				// The category adapter exists only after this succeeds. Until then
				// goodTypeListAdapter is null, which is why resetRightBtnColor checks it.
				if(categoryResponse.isSuccess()){
					list_category = categoryResponse.getResult();
					goodTypeListAdapter = new GoodTypeListAdapter(ChooseCategoryActivity.this,list_category);
					goodscategory_listview.setAdapter(goodTypeListAdapter);
				} else {
					ToastShow.showToast(ChooseCategoryActivity.this, categoryResponse.getRetMsg(), Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void searGoodByFilter(final BaseRequest request) {
		// The request object decides the endpoint: a GoodsRequest goes to
		// queryPromoterStoreGoodsList and a QueryOnShelfGoodsRequest goes to queryStockGoodsList.
		resetParam();

		Map<String, Object> objectMap =Engine.objectToMap(request);
		// Cancelling the previous goods call keeps an older, slower response from overwriting the
		// list the user asked for last.
		if(_goodsResponseCall != null) _goodsResponseCall.cancel();
		if(request instanceof GoodsRequest){
			_goodsResponseCall = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class).queryPromoterStoreGoodsList(objectMap);
		}
		else if(request instanceof QueryOnShelfGoodsRequest){
			_goodsResponseCall = Engine.getRetrofitInstance().create(QueryPromoterStoreGoodsListService.class).queryStockGoodsList(objectMap);
		}
		Engine.CallEncapsulation(_goodsResponseCall,this,new Engine.ResponseListener() {
			@Override
			public void onResponse(Response response) {
				// The list kind is recorded only when a response arrives, so later pulls continue
				// the list that is actually on screen.
				if(request instanceof GoodsRequest){
					isSearchOnShelfGoods = false;
				}
				else if(request instanceof QueryOnShelfGoodsRequest){
					isSearchOnShelfGoods = true;
				}
				NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>  goodsResponse = (NewBaseResponse<List<GoodsResponse.QueryPromoterStoreGoodsListResDto>>) response.body();
				if(goodsResponse.isSuccess()){
					List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods = goodsResponse.getResult();
					
					//同步数据
					synchronizationSearchData(goods);
					
					// 搜索商品
					if (firstSearch) {
						
						// On a first page the shown list and the matching cache are both replaced.
						chooseGoodAdapter.ClearData();
						
						if (goods.size() == 0) {
							GridEmptyValue gridEmptyValue = new GridEmptyValue(-1, R.drawable.skyline_result_null,
									"没有找到符合条件的商品");
							try {
								search_goods_pulllistview.emptyRecord(getNoReceordView(gridEmptyValue));
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {

							// A page shorter than 10 ends the list. For example, 23 matching goods
							// come back as 10, 10 and 3, and the third page sets isEndPage.
							if (goods.size() < 10) {
								isEndPage = true;
							}else{
								isEndPage = false;
							}

							chooseGoodAdapter.addData(goods);
							search_goods_pulllistview.displayGrid();
							chooseGoodAdapter.notifyDataSetChanged();
						}
						
						// An on-shelf first page replaces list_onshelf; a goods-query page is
						// stored under the category matching catId. For text and barcode searches
						// catId is -1, so nothing is stored there unless a category has that id.
						if(isSearchOnShelfGoods){
							list_onshelf.clear();
							list_onshelf.addAll(goods);
						}else{
							saveCategoryGoodsData(firstSearch,goods);
						}
						
						// Only text and barcode searches refresh the "all goods" cache and
						// highlight that tab.
						if(SEARCHTYE == 1){
							searchedGoodsByFilter.clear();
							searchedGoodsByFilter.addAll(goods);
							resetRightBtnColor(R.id.searchgoods_tv);
						}
					} else {
						// An empty later page only tells the user it was the last page; the shown
						// list stays as it is.
						if (goods.size() == 0) {
							ToastShow.showToast(ChooseCategoryActivity.this, "已经是最后一页！", Toast.LENGTH_SHORT);
						} else {
							if (goods.size() < 10) {
								isEndPage = true;
							}else{
								isEndPage = false;
							}

							chooseGoodAdapter.addData(goods);
							search_goods_pulllistview.displayGrid();
							chooseGoodAdapter.notifyDataSetChanged();
							
							if(isSearchOnShelfGoods){
								list_onshelf.addAll(goods);
							}else{
								saveCategoryGoodsData(firstSearch,goods);
							}
							
							if(SEARCHTYE == 1){
								searchedGoodsByFilter.addAll(goods);
								resetRightBtnColor(R.id.searchgoods_tv);
							}
						}
					}
					search_goods_pulllistview.onRefreshComplete();
				} else {
					// Undoes the increment made by searchNestPageGoods, so a retry asks for the
					// same page again.
					if (!firstSearch) pageNo--;
					ToastShow.showToast(ChooseCategoryActivity.this, goodsResponse.getRetMsg(), Toast.LENGTH_SHORT);
					search_goods_pulllistview.onRefreshComplete();
				}
			}
		});
	}
	
	private void searchNestPageGoods(String filter){
		// Reaching the end page still calls onRefreshComplete so the pull indicator is dismissed.
		if (isEndPage) {
			ToastShow.showToast(this, "已经是最后一页！", Toast.LENGTH_SHORT);
			search_goods_pulllistview.onRefreshComplete();
		} else {
			// The raised pageNo reaches the request through resetParam inside searGoodByFilter.
			// SEARCHTYE is set to 0, so later pages are not copied into searchedGoodsByFilter.
			pageNo++;
			//默认查询在架商品
			if(isSearchOnShelfGoods){
				SEARCHTYE = 0;
				searGoodByFilter(onShelfGoodRequest);
			}else{
				SEARCHTYE = 0;
				searGoodByFilter(goodsRequest);
			}
		}
		
	}

	private View getNoReceordView(GridEmptyValue gridEmptyValue) throws Exception {
		// A null value, or layout or image ids of zero or below, fall back to the default
		// no-record layout and image. A null prompt falls back to the grid_norecord string.
		if (gridEmptyValue == null)
			gridEmptyValue = new GridEmptyValue(-1, -1, null);
		int layouRId = gridEmptyValue.getLayouRId() <= 0 ? R.layout.plug_norecord1 : gridEmptyValue.getLayouRId();
		int imgRId = gridEmptyValue.getImgRId() <= 0 ? R.drawable.plug_norecrod1 : gridEmptyValue.getImgRId();
		String s = gridEmptyValue.getPromptMess() == null ? getResources().getString(R.string.grid_norecord)
				: gridEmptyValue.getPromptMess();
		View view = getLayoutInflater().inflate(layouRId, null);
		((ImageView) view.findViewById(R.id.iv_norecord)).setImageResource(imgRId);
		((TextView) view.findViewById(R.id.tv_norecord)).setText(s);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		return view;
	}
	
	private void resetRightBtnColor(int ViewId){
		// Highlights the active source: the "all goods" tab, the "on-shelf" tab, or the category
		// list. For the category case the adapter is not notified here, because the category click
		// handler already calls notifyDataSetChanged.
		switch (ViewId) {
		case R.id.searchgoods_tv:
			searchgoods_tv.setBackgroundResource(R.drawable.body_bg_028ce6);
		    searchgoods_tv.setTextColor(getResources().getColor(R.color.color_white_ffffff));
		    onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
		    onshelf_goods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));
		    if(goodTypeListAdapter != null){
		    	goodTypeListAdapter.setWhiteBG(true);
		    	goodTypeListAdapter.notifyDataSetChanged();
		    }
			break;
		case R.id.onshelf_goods_tv:
			searchgoods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
		    searchgoods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));

		    onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_028ce6);
		    onshelf_goods_tv.setTextColor(getResources().getColor(R.color.color_white_ffffff));
		    if(goodTypeListAdapter != null){
		    	goodTypeListAdapter.setWhiteBG(true);
		    	goodTypeListAdapter.notifyDataSetChanged();
		    }
			break;
		case R.id.goodscategory_listview:
			searchgoods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
		    searchgoods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));
		    onshelf_goods_tv.setBackgroundResource(R.drawable.body_bg_ffffff);
		    onshelf_goods_tv.setTextColor(getResources().getColor(R.color.color_black_595959));
		    if(goodTypeListAdapter != null){
		    	goodTypeListAdapter.setWhiteBG(false);
		    }
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		// Request codes match those used by the modify methods and the scanner. The sale flow
		// expects result 2001, returns 2004, promotion 2005, and the other flows RESULT_OK.
		switch (requestCode) {
		 //销售上报
		case 1:
			if (responseCode == 2001) {
				Bundle bundle = data.getExtras();
				if(bundle != null){				
					SaleGoodsBean saleGoodsBean = (SaleGoodsBean)bundle.getSerializable("saleGoodsBean");
					// Each accepted edit is appended to the flow's list, so picking the same good
					// twice adds two entries. Its goodsId is then marked as input in every cache.
					list_sale.add(saleGoodsBean);
					synchronizationLoadData(saleGoodsBean.getGoodsId());
				}
			}
			break;
			//库存盘点
		case 2:
			if (responseCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if(bundle != null){				
					CreateStockReportReqGoodsDto goodsDto = (CreateStockReportReqGoodsDto)bundle.getSerializable("goodsDto");
					bundle.getInt("position");
					list_stock.add(goodsDto);
					synchronizationLoadData(goodsDto.getGoodsId());
				}				
			}
			break;
			//补货建议
		case 3:
			if (responseCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if(bundle != null){				
					AskGoodsDetails agd = (AskGoodsDetails) bundle.getSerializable("AskGoodsDetails");
					bundle.getInt("position");
					list_replenishment.add(agd);
					synchronizationLoadData(agd.getGoodsId());
				}				
			}
			break;
			//收货登记
		case 4:
			if (responseCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if(bundle != null){				
					CreateRecDetails goodsDto = (CreateRecDetails)bundle.getSerializable("goodsDto");
					bundle.getInt("position");
					list_receive.add(goodsDto);
					synchronizationLoadData(goodsDto.getGoodsId());
				}				
			}
			break;
			//退货上报
		case 5:
			if (responseCode == 2004) {
				Bundle bundle = data.getExtras();
				if(bundle != null){				
					ReturnReportGoodBean returnGoodsBean = (ReturnReportGoodBean)bundle.getSerializable("returnGoodsBean");
					list_return.add(returnGoodsBean);
					synchronizationLoadData(returnGoodsBean.getGoodsId());
				}
			}
			break;
			//促销申请
		case 6:
			if (responseCode == 2005) {
				Bundle bundle = data.getExtras();
				if(bundle != null){				
					ApplyGoodBean applyGoodBean = (ApplyGoodBean)bundle.getSerializable("applyGoodBean");
					//促销申请 clear上次已经已经被选择的数据
					if(list_apply.size() > 0){
						//清空之前选择数据的勾选字段
						changeInputTag(list_apply.get(0).getGoodsId());
						list_apply.clear();
					}
					//添加当前最新的数据
					list_apply.add(applyGoodBean);
					synchronizationLoadData(applyGoodBean.getGoodsId());
				}
			}
			break;
			
		case 1000:
			// A scanned code of at least three characters is put in the search box and sent as a
			// full-goods search from page 1 with no category. A shorter or null result returns
			// early, skipping the super call.
			if(responseCode == RESULT_OK){
				Bundle bundle = data.getExtras();
				if(bundle != null){				
				   String barcodeId = bundle.getString("result"); 
				   filter     = barcodeId;
				   if((filter != null) && (filter.length()>=3)){
					   catId = -1;
					   pageNo                 = 1;
					   firstSearch            = true;
					   SEARCHTYE = 1;
					   search_bar_txt_name.setText(filter);
					   search_bar_txt_name.setSelection(filter.toString().length());
					   resetParam();
			    	   searGoodByFilter(goodsRequest); 
			    	   break;
				   }
				   return;
				}
				else {
	                // Shown when the scanner returns RESULT_OK without any extras.
	                Toast.makeText(this, "抱歉,未扫描到结果!", Toast.LENGTH_SHORT).show();
	            } 
			}
			break;
		}		
		super.onActivityResult(requestCode, responseCode, data);
	}

	private void searchByFilter() {
     if((searchedGoodsByFilter!= null) && (searchedGoodsByFilter.size() > 0)){
   	   
     }
	}
	
	//查询在架商品
	private void searchOnshelf(){
		// When on-shelf goods are cached, they are shown again without a request and the paging
		// state is rebuilt from the cache size. For example, 25 items give pageNo (25+9)/10 = 3
		// and isEndPage true because 25 % 10 = 5, while 20 items give pageNo 2 with isEndPage
		// false.
		resetRightBtnColor(R.id.onshelf_goods_tv);
		search_goods_pulllistview.setMode(PullToRefreshBase.Mode.BOTH);	
		if((list_onshelf != null) && (list_onshelf.size() > 0)){
			if(chooseGoodAdapter == null){
				chooseGoodAdapter = new ChooseGoodAdapter(this, type);
			}
			chooseGoodAdapter.ClearData();
			chooseGoodAdapter.addData(list_onshelf);
			search_goods_pulllistview.displayGrid();
			chooseGoodAdapter.notifyDataSetChanged();
			isSearchOnShelfGoods = true;
			pageNo      = (list_onshelf.size() + pageSize - 1) / pageSize;
			isEndPage   = (list_onshelf.size() % pageSize) != 0;
		}else{
			// With an empty cache, the on-shelf list is loaded from page 1 and the category filter
			// is cleared.
			firstSearch = true;
			pageNo      = 1;
			catId       = -1;
			SEARCHTYE = 0;
			searGoodByFilter(onShelfGoodRequest);
		}
	}
	
	//查询商品分类
	private void searchCategoryGoods(){
		// Nothing happens when the category list has not loaded or no category matches catId.
		// Otherwise cached goods for the category are shown with paging rebuilt the same way as
		// for on-shelf goods, and an empty cache triggers a goods query filtered by catId.
		if((list_category != null) && (list_category.size() > 0)){
			QueryGoodCategoryResponse.LoadCategoryListResDto resDto = getCurrentCategory();
			if(resDto != null){
				if((resDto.getGoods() != null) && (resDto.getGoods().size() > 0)){
					if(chooseGoodAdapter == null){
						chooseGoodAdapter = new ChooseGoodAdapter(this, type);
					}
					chooseGoodAdapter.ClearData();
					chooseGoodAdapter.addData(resDto.getGoods());
					search_goods_pulllistview.displayGrid();
					chooseGoodAdapter.notifyDataSetChanged();
					isSearchOnShelfGoods = false;
					pageNo      = (resDto.getGoods().size() + pageSize - 1) / pageSize;
					isEndPage   = (resDto.getGoods().size() % pageSize) != 0;
				}else{
					firstSearch = true;
					pageNo      = 1;
					SEARCHTYE = 0;
					resetParam();
					searGoodByFilter(goodsRequest);		
				}
			}
		}			
	}
	
	//保存 商品分类数据
	private void saveCategoryGoodsData(boolean firstSearch,List<GoodsResponse.QueryPromoterStoreGoodsListResDto> goods){
		// A first page replaces the category's goods, or sets the list when it has none. Later
		// pages are added to the list that the first page created.
		QueryGoodCategoryResponse.LoadCategoryListResDto resDto = getCurrentCategory();
		if(resDto != null){
			if(firstSearch){
				if(resDto.getGoods() != null){
					resDto.getGoods().clear();
					resDto.getGoods().addAll(goods);
				}else{
					resDto.setGoods(goods);
				}
			}else{
				resDto.getGoods().addAll(goods);
			}
		}
	}
	
	private QueryGoodCategoryResponse.LoadCategoryListResDto getCurrentCategory(){
		// Linear scan over the categories; returns the first one whose id equals catId, or null
		// when none does or the list is empty.
		QueryGoodCategoryResponse.LoadCategoryListResDto resDto = null;
		
		if((list_category != null) && (list_category.size() > 0)){				
			for(QueryGoodCategoryResponse.LoadCategoryListResDto dto : list_category){
				if(dto.getCatId() == catId){
					resDto = dto;
					break;
				}
			}
		 }
		return resDto;
	}
	
	//清空之前选择数据的勾选字段
	private void changeInputTag(int goodsId){
		//更新查询的数据
		if((searchedGoodsByFilter != null) && (searchedGoodsByFilter.size() > 0)){
			// Clears the input mark on every copy of the good in all three caches, so the mark is
			// gone whichever view shows the good next; the adapter is then redrawn.
			for(int i=0;i<searchedGoodsByFilter.size();i++){
				if(searchedGoodsByFilter.get(i).getGoodsId() == goodsId){
					searchedGoodsByFilter.get(i).setInput(false);
				}
			}
		}
		//更新在库数据 list_onshelf
		if((list_onshelf != null) && (list_onshelf.size() > 0)){
			for(int i=0;i<list_onshelf.size();i++){
				if(list_onshelf.get(i).getGoodsId() == goodsId){
					list_onshelf.get(i).setInput(false);
				}
			}
		}
		//更新商品分类的数据
		 if((list_category != null) && (list_category.size() > 0)){
			 for(int m=0;m<list_category.size();m++){
				 //遍历商品分类下的商品数据
				 if((list_category.get(m).getGoods() != null) && (list_category.get(m).getGoods().size() > 0)){
					 for(int n=0;n<list_category.get(m).getGoods().size();n++){
						 if(list_category.get(m).getGoods().get(n).getGoodsId() == goodsId){
							 list_category.get(m).getGoods().get(n).setInput(false);
						 }
					 }
				 }
			 }
		 }
		 //更新Adapter UI
		 if(chooseGoodAdapter != null){
			 chooseGoodAdapter.notifyDataSetChanged();
		 }
	}
	//同步点击加载的产品  将相同的产品都设置成选中状态
	private void synchronizationLoadData(int goodsId){
		
		   //更新查询的数据
			if((searchedGoodsByFilter != null) && (searchedGoodsByFilter.size() > 0)){
				// Sets the input mark on every matching good in the search, on-shelf and category
				// caches, then redraws the adapter so the current list shows the check at once.
				for(int i=0;i<searchedGoodsByFilter.size();i++){
					if(searchedGoodsByFilter.get(i).getGoodsId() == goodsId){
						searchedGoodsByFilter.get(i).setInput(true);
					}
				}
			}
			//更新在库数据 list_onshelf
			if((list_onshelf != null) && (list_onshelf.size() > 0)){
				for(int i=0;i<list_onshelf.size();i++){
					if(list_onshelf.get(i).getGoodsId() == goodsId){
						list_onshelf.get(i).setInput(true);
					}
				}
			}
			//更新商品分类的数据
			 if((list_category != null) && (list_category.size() > 0)){
				 for(int m=0;m<list_category.size();m++){
					 //遍历商品分类下的商品数据
					 if((list_category.get(m).getGoods() != null) && (list_category.get(m).getGoods().size() > 0)){
						 for(int n=0;n<list_category.get(m).getGoods().size();n++){
							 if(list_category.get(m).getGoods().get(n).getGoodsId() == goodsId){
								 list_category.get(m).getGoods().get(n).setInput(true);
							 }
						 }
					 }
				 }
			 }
			 //更新Adapter UI
			 if(chooseGoodAdapter != null){
				 chooseGoodAdapter.notifyDataSetChanged();
			 }
	}
	
	//同步搜索产品的选中状态
	private void synchronizationSearchData(List<GoodsResponse.QueryPromoterStoreGoodsListResDto> list_goods){
		// For each fetched good, the input mark is set if any cached copy of the same goodsId is
		// marked. The search cache is checked first, then on-shelf goods, then every category, and
		// later sources are skipped once the good is marked.
		if((list_goods != null) && (list_goods.size() > 0)){
			for(int x=0;x<list_goods.size();x++){
				//查询数据
				if((searchedGoodsByFilter != null) && (searchedGoodsByFilter.size() > 0)){
					for(int i=0;i<searchedGoodsByFilter.size();i++){
						if((searchedGoodsByFilter.get(i).getGoodsId() == list_goods.get(x).getGoodsId()) && searchedGoodsByFilter.get(i).isInput()){
							list_goods.get(x).setInput(true);
							break;
						}
					}
				}
				//在架商品
				if(!list_goods.get(x).isInput()){
					if((list_onshelf != null) && (list_onshelf.size() > 0)){
						for(int i=0;i<list_onshelf.size();i++){
							if((list_onshelf.get(i).getGoodsId() == list_goods.get(x).getGoodsId()) && list_onshelf.get(i).isInput()){
								list_goods.get(x).setInput(true);
								break;
							}
						}
					}
					//商品分类
		            if(!list_goods.get(x).isInput()){
		            	if((list_category != null) && (list_category.size() > 0)){
			            	for(int m=0;m<list_category.size();m++){
			   				 //遍历商品分类下的商品数据
			   				 if((list_category.get(m).getGoods() != null) && (list_category.get(m).getGoods().size() > 0)){
			   					 for(int n=0;n<list_category.get(m).getGoods().size();n++){
			   						 if((list_category.get(m).getGoods().get(n).getGoodsId() == list_goods.get(x).getGoodsId()) && list_category.get(m).getGoods().get(n).isInput()){
			   							 list_goods.get(x).setInput(true);
			   							 break;
			   						 }
			   					 }
			   				 }
			   			 }
		            	}		            	
		            }
				}
				
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	/**-------------------------------------------------------------------业务的处理---------------------------------------------------------*/
	private void modifyData(GoodsResponse.QueryPromoterStoreGoodsListResDto  resDto){
		// Dispatches a tapped good to the edit screen of the current flow; types outside 1 to 6 do
		// nothing.
		switch (type) {		
		//销售上报
		case 1:
			modifySalesData(resDto);
			break;
			//库存盘点
		case 2:
			modifyStockData(resDto);
			break;
			//补货建议
		case 3:
			modifyReplenishmentDate(resDto);
			break;
			//收货登记
		case 4:
			modifyReceiveData(resDto);
			break;
			//退货上报
		case 5:
			modifyReturnData(resDto);
			break;
			//促销申请
		case 6:
			modifyApplyData(resDto);
			break;
		}
	}
	
	private void confirm(){
		// Each branch puts the flow's list in the result and finishes the activity. For other
		// types nothing happens and the activity stays open.
		switch (type) {		
		//销售上报
		case 1:
			//销售提交
			chooseSaleData();
			break;
			//库存盘点
		case 2:
			chooseStockData();
			break;
			//补货建议
		case 3:
			chooseReplenishmentDate();
			break;
			//收货登记
		case 4:
			chooseReceiveData();
			break;
			//退货上报
		case 5:
			chooseReturnData();
			break;
			//促销申请
		case 6:
			chooseApplyData();
			break;
		}
	}
    //修改库存
	private void modifyStockData(GoodsResponse.QueryPromoterStoreGoodsListResDto  resDto){
		// A null item is ignored. The new entry starts with zero pack and bulk quantities and an
		// empty batch id, and is sent with position -1 under request code 2.
		if(resDto != null){
			CreateStockReportReqGoodsDto goodsDto = new  CreateStockReportReqGoodsDto();
			goodsDto.setGoodsId(resDto.getGoodsId());
			goodsDto.setGoodsName(resDto.getGoodsName());
			goodsDto.setSpec(resDto.getSpec());
			goodsDto.setPackQty(0);
			goodsDto.setPackUnit(resDto.getPackUnit());
			goodsDto.setBulkQty(0);
			goodsDto.setBulkUnit(resDto.getBulkUnit());
			goodsDto.setPackUnitQty(resDto.getPackUnitQty());
			goodsDto.setBatchId("");
			Intent intent = new Intent(this, ModifyStockInfoActivity.class);
			intent.setClass(this, ModifyStockInfoActivity.class);
			intent.putExtra("goodsDto", goodsDto);
			intent.putExtra("position", -1);
			startActivityForResult(intent, 2);			
		}
	}
	//销售上报
	private void modifySalesData(GoodsResponse.QueryPromoterStoreGoodsListResDto  resDto){		
		// The bean gets a time-based sheet id from getSheetId. The edit screen's result returns
		// under request code 1, where result 2001 is expected.
		SaleGoodsBean saleGoodsBean = new SaleGoodsBean();
		saleGoodsBean.setBulkUnit(resDto.getBulkUnit());
		saleGoodsBean.setPackUnit(resDto.getPackUnit());
		saleGoodsBean.setSheetId(getSheetId());
		saleGoodsBean.setGoodsId(resDto.getGoodsId());
		saleGoodsBean.setGoodsName(resDto.getGoodsName());
		saleGoodsBean.setSpec(resDto.getSpec());
		saleGoodsBean.setPicUrl(resDto.getPicUrl());
		saleGoodsBean.setPackUnitQty(resDto.getPackUnitQty());
		Intent intent = new Intent(this, ModifyGoodMsgActivity.class);
		intent.setClass(this, ModifyGoodMsgActivity.class);
		intent.putExtra("saleGoodsBean", saleGoodsBean);	
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Formats the current time as yyyyMMddHHmmss, a 14-digit number that fits easily in a long.
	 * Two calls within the same second give the same id.
	 */
	private long getSheetId(){
		   Date now = new Date();
	    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    	String time = dateFormat.format(now);			
			sheetId = Long.valueOf(time);
			return sheetId;
	}
	
	private void modifyReturnData(GoodsResponse.QueryPromoterStoreGoodsListResDto  resDto){
		// The return bean gets its own time-based sheet id, and the edit screen's result returns
		// under request code 5, where result 2004 is expected.
		ReturnReportGoodBean  returnGoodsBean = new ReturnReportGoodBean();
		returnGoodsBean.setPackUnit(resDto.getPackUnit());
		returnGoodsBean.setBulkUnit(resDto.getBulkUnit());
		returnGoodsBean.setSheetId(getSheetId());
		returnGoodsBean.setGoodsId(resDto.getGoodsId());
		returnGoodsBean.setGoodsName(resDto.getGoodsName());
		returnGoodsBean.setSpec(resDto.getSpec());
		returnGoodsBean.setPicUrl(resDto.getPicUrl());
		returnGoodsBean.setPackUnitQty(resDto.getPackUnitQty());
		Intent intent = new Intent(this, ModifyReturnGoodsMsgActivity.class);
		intent.setClass(this, ModifyReturnGoodsMsgActivity.class);
		intent.putExtra("returnGoodsBean", returnGoodsBean);	
		startActivityForResult(intent, 5);
	}
	private void modifyReceiveData(GoodsResponse.QueryPromoterStoreGoodsListResDto  resDto){
		// The receipt entry starts with zero quantities and an empty batch id, like the stock
		// entry, and returns under request code 4.
		CreateRecDetails goodsDto = new  CreateRecDetails();
		goodsDto.setGoodsId(resDto.getGoodsId());
		goodsDto.setGoodsName(resDto.getGoodsName());
		goodsDto.setSpec(resDto.getSpec());
		goodsDto.setPackQty(0);
		goodsDto.setPackUnit(resDto.getPackUnit());
		goodsDto.setBulkQty(0);
		goodsDto.setBulkUnit(resDto.getBulkUnit());
		goodsDto.setPackUnitQty(resDto.getPackUnitQty());
		goodsDto.setBatchId("");
		Intent intent = new Intent(this, ModifyReceiveGoodsActivity.class);
		intent.setClass(this, ModifyReceiveGoodsActivity.class);
		intent.putExtra("goodsDto", goodsDto);
		intent.putExtra("position", -1);
		startActivityForResult(intent, 4);	
	}
	private void modifyApplyData(GoodsResponse.QueryPromoterStoreGoodsListResDto  resDto){
		// The picked good also fills the gift fields: the gift id and name copy the good's, and
		// the gift unit copies its bulk unit.
		ApplyGoodBean applyGoodBean = new ApplyGoodBean();
		applyGoodBean.setSheetId(getSheetId());
		applyGoodBean.setGoodsId(resDto.getGoodsId());
		applyGoodBean.setGiftGoodsId(resDto.getGoodsId());
		applyGoodBean.setGiftGoodsName(resDto.getGoodsName());
		applyGoodBean.setGoodsName(resDto.getGoodsName());
		applyGoodBean.setSpec(resDto.getSpec());
		applyGoodBean.setPicUrl(resDto.getPicUrl());
		applyGoodBean.setPackUnitQty(resDto.getPackUnitQty());
		applyGoodBean.setBulkUnit(resDto.getBulkUnit());
		applyGoodBean.setGiftUnit(resDto.getBulkUnit());
		Intent intent = new Intent(this, ApplyGoodModifyActivity.class);
		intent.setClass(this, ApplyGoodModifyActivity.class);
		intent.putExtra("applyGoodBean", applyGoodBean);	
		startActivityForResult(intent, 6);
	}
	private void modifyReplenishmentDate(GoodsResponse.QueryPromoterStoreGoodsListResDto goodsDto){		
		
	}
	private void chooseStockData(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The cast works because the field holds an ArrayList, which is Serializable. Position -1
		// is sent along with the list.
		bundle.putSerializable("list_stock", (Serializable)list_stock);
		bundle.putInt("position", -1);
		intent.putExtras(bundle);     
		setResult(RESULT_OK, intent);		
		finish();
	}
	private void chooseSaleData(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_sale", (Serializable)list_sale);
		intent.putExtras(bundle);     
		// Result code 2001 is the same code this activity expects back from the sale edit screen.
		setResult(2001, intent);		
		finish();
	}
	private void chooseReturnData(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_return", (Serializable)list_return);
		intent.putExtras(bundle);     
		// Returns the accumulated return-report goods with result code 2004.
		setResult(2004, intent);		
		finish();
	}
	private void chooseApplyData(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_apply", (Serializable)list_apply);
		intent.putExtras(bundle);     
		// Returns the single promotion entry, if one was picked, with result code 2005.
		setResult(2005, intent);		
		finish();
	}
	private void chooseReceiveData(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list_receive", (Serializable)list_receive);
		bundle.putInt("position", -1);
		intent.putExtras(bundle);     
		// Returns the receipt entries with RESULT_OK and position -1, the same shape as the stock
		// result.
		setResult(RESULT_OK, intent);		
		finish();
	}
	
	
	private void chooseReplenishmentDate(){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Returns the replenishment list with RESULT_OK and position -1.
		bundle.putSerializable("list_replenishment", (Serializable)list_replenishment);
		bundle.putInt("position", -1);
		intent.putExtras(bundle);     
		setResult(RESULT_OK, intent);		
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back cancels pending calls and runs confirm, which finishes the activity for flows 1 to
		// 6. The key is still passed on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {	
			//取消所有请求
			if (_queryGoodCategoryResponseCall != null) {
       			_queryGoodCategoryResponseCall.cancel();
       		}
       		if (_goodsResponseCall != null) {
       			_goodsResponseCall.cancel();
       		}
			confirm();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Code 2 is the camera request made by the scan button. A refusal or an empty result array
		// opens the permission settings dialog instead of the scanner.
		if ((requestCode == 2)) {
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {//权限获取成功
				onScan();
			} else {
				PermissionUtil.showPermissionSetDialog(this);
			}
		}
	}
}
