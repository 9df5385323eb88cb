/*
 * Declares the app's HTTP client contract as a Retrofit service: each method names a server path
 * relative to the Retrofit base URL, and Retrofit builds the implementation, sending every call as
 * a POST. Nearly all methods are form-encoded and take either a caller-built map of fields or a
 * few named @Field values. Each reply is parsed into an ObjectBean, ArrayBean or BaseBean wrapper
 * around a data bean. Methods return RxJava 1 observables, and two return RxJava 2 ones, so a
 * request is sent only when something subscribes. The nested Parameters interface holds the string
 * keys that callers put into those field maps.
 */
package com.teltarix.kmreader.net;

import com.teltarix.kmreader.data.BannerBean;
import com.teltarix.kmreader.data.NewFirstBean;
import com.teltarix.kmreader.data.bean.AssortedGroupBean;
import com.teltarix.kmreader.data.bean.BookInfoBean;
import com.teltarix.kmreader.data.bean.BookListBean;
import com.teltarix.kmreader.data.bean.BookMark;
import com.teltarix.kmreader.data.bean.BookNestedList;
import com.teltarix.kmreader.data.bean.BookRackData;
import com.teltarix.kmreader.data.bean.BookRackList;
import com.teltarix.kmreader.data.bean.BookStoreBean;
import com.teltarix.kmreader.data.bean.CateBean;
import com.teltarix.kmreader.data.bean.CateScreenBean;
import com.teltarix.kmreader.data.bean.CatelogListBean;
import com.teltarix.kmreader.data.bean.ConvertBean;
import com.teltarix.kmreader.data.bean.CouponBean;
import com.teltarix.kmreader.data.bean.DiscussBean;
import com.teltarix.kmreader.data.bean.DiscussDetailsBean;
import com.teltarix.kmreader.data.bean.FreeListBean;
import com.teltarix.kmreader.data.bean.GameBannerBean;
import com.teltarix.kmreader.data.bean.GameBean;
import com.teltarix.kmreader.data.bean.GameListBean;
import com.teltarix.kmreader.data.bean.GameTaskBean;
import com.teltarix.kmreader.data.bean.H5GameBean;
import com.teltarix.kmreader.data.bean.LeisureGameBean;
import com.teltarix.kmreader.data.bean.PayInfo;
import com.teltarix.kmreader.data.bean.PayOrderBean;
import com.teltarix.kmreader.data.bean.QQGroupBean;
import com.teltarix.kmreader.data.bean.ReadRecordBean;
import com.teltarix.kmreader.data.bean.SearchBean;
import com.teltarix.kmreader.data.bean.SearchFocusBean;
import com.teltarix.kmreader.data.bean.SearchRecBean;
import com.teltarix.kmreader.data.bean.ShareBean;
import com.teltarix.kmreader.data.bean.TasteNetBean;
import com.teltarix.kmreader.data.bean.TasteRecomendBean;
import com.teltarix.kmreader.data.bean.UpdateBean;
import com.teltarix.kmreader.data.bean.UserInfo;
import com.teltarix.kmreader.data.bean.VipFreeListBean;
import com.teltarix.kmreader.data.bean.VipIcon;
import com.teltarix.kmreader.data.bean.base.ArrayBean;
import com.teltarix.kmreader.data.bean.base.BaseBean;
import com.teltarix.kmreader.data.bean.base.ObjectBean;
import com.teltarix.kmreader.data.bean.bookstore.RecentReadBean;
import com.teltarix.kmreader.data.bean.bookstore.SubjectDetailBean;
import com.teltarix.kmreader.data.bean.discover.DiscoverBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureBannerBean;
import com.teltarix.kmreader.data.bean.leisure.LeisureTypeBean;
import com.teltarix.kmreader.data.bean.read.ReadContentBean;
import com.teltarix.kmreader.data.bean.read.UnlockedChapterBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface APIs {

	/**
	 * 登陆验证码登陆
	 */
	@FormUrlEncoded
	@POST("member/phoneCodeLogin")
	Observable<ObjectBean<UserInfo>> codeLogin(@FieldMap Map<String, String> params);

	/**
	 * 登陆密码登陆
	 */
	@FormUrlEncoded
	@POST("member/phonePwdLogin")
	Observable<ObjectBean<UserInfo>> pwdLogin(@FieldMap Map<String, String> params);

	/**
	 * 登陆密码注册
	 */
	@FormUrlEncoded
	@POST("member/phonePwdRegister")
	Observable<ObjectBean<UserInfo>> register(@FieldMap Map<String, String> params);

	/**
	 * Like the login calls above, the whole form comes from the caller's map, so nothing here
	 * checks which keys are present. Parameters offers captcha_code, phone and related keys for
	 * building it.
	 */
	@FormUrlEncoded
	@POST("Captcha/getImg")
	Observable<ObjectBean<AssortedGroupBean>> doYZ(@FieldMap Map<String, String> params);

	/**
	 * The payload type is Object, so no part of the reply body is bound to a typed bean. Callers
	 * can only rely on the ObjectBean wrapper, for example its status fields, to judge success.
	 */
	@FormUrlEncoded
	@POST("member/sendSmsCode")
	Observable<ObjectBean<Object>> sendSMS(@FieldMap Map<String, String> params);

	/**
	 * The reply payload is Object, as with sendSMS, so only the wrapper carries usable data. The
	 * caller supplies all reset fields in the map; phone, password and code keys exist in
	 * Parameters.
	 */
	@FormUrlEncoded
	@POST("member/resetPwd")
	Observable<ObjectBean<Object>> resetPWD(@FieldMap Map<String, String> params);

	/**
	 * 第三方登录
	 */
	@FormUrlEncoded
	@POST("oauth/appLogin")
	Observable<ObjectBean<UserInfo>> oauthLogin(@FieldMap Map<String, String> params);

	/**
	 * 更新用户数据
	 */
	@FormUrlEncoded
	@POST("member/userinfo")
	Observable<ObjectBean<AssortedGroupBean>> userInfo(@FieldMap Map<String, String> params);

	/**
	 * 我的页面上报
	 */
	@FormUrlEncoded
	@POST("Member/userinfoClick")
	Observable<ObjectBean<UserInfo>> userInfoPv(@FieldMap Map<String, String> params);

	/**
	 * 观看视频解锁章节
	 */
	@FormUrlEncoded
	@POST("book/watchad")
	Observable<ObjectBean<UnlockedChapterBean>> readVipVideo(@FieldMap Map<String, String> params);


	/**
	 * 阅读页面弹窗广告图
	 */
	@FormUrlEncoded
	@POST("Operation/adRead")
	Observable<ObjectBean<BannerBean>> getReadAD(@FieldMap Map<String, String> params);


	//刷新书籍列表接口
	@FormUrlEncoded
	@POST("book/block")
	Observable<ArrayBean<BookNestedList>> getBookList(@Field("type") String type, @Field("limit") String limit, @Field("top_cate") int topCate, @Field("book_id") String booksId, @Field("author_id") String authorId);

	/**
	 * 获取H5游戏地址
	 */
	@FormUrlEncoded
	@POST("game/H5gameUrl")
	Observable<ObjectBean<H5GameBean>> getH5GameUrl(@FieldMap Map<String, String> params);

	/**
	 * H5游戏任务上报
	 */
	@FormUrlEncoded
	@POST("Game/setPlayTime")
	Observable<ObjectBean<AssortedGroupBean>> putH5GameTime(@FieldMap Map<String, String> params);

	/**
	 * 书城首页
	 */
	@FormUrlEncoded
	@POST("main/index")
	Observable<ArrayBean<BookStoreBean>> getBookStore(@FieldMap Map<String, String> params);/**
	 * 分类书籍列表
	 */
	@FormUrlEncoded
	@POST("cate/query")
	Observable<ArrayBean<BookListBean>> cateList(@Field("cate_id") String cate_id, @Field("words") String words, @Field("update") String update, @Field("order") String order, @Field("isFree") String isFree, @Field("limit") String limit, @Field("platform") String platform);

	/**
	 * 同步阅读进度
	 */
	@FormUrlEncoded
	@POST("read/synProgress")
	Observable<ObjectBean<AssortedGroupBean>> synReanProgress(@FieldMap Map<String, String> params);

	/**
	 * 添加书签
	 */
	@FormUrlEncoded
	@POST("book/addBookmark")
	Observable<ObjectBean<AssortedGroupBean>> addBookMark(@FieldMap Map<String, String> params);
	/**
	 * 删除书签
	 */
	@FormUrlEncoded
	@POST("book/deleBookmark")
	Observable<ObjectBean<Object>> deleteBookMark(@FieldMap Map<String, String> params);

	/**
	 * 兑换列表
	 */
	@FormUrlEncoded
	@POST("ExchangeCode/ex_code_log")
	Observable<ArrayBean<ConvertBean>> getConvertList(@FieldMap Map<String, String> params);

	//Main/customize接口
	@FormUrlEncoded
	@POST("main/customize")
	Observable<ArrayBean<BookStoreBean>> bookStoreCustomize(@FieldMap Map<String, String> params);

	/**
	 * 已看完章节
	 */
	@FormUrlEncoded
	@POST("memberlog/finishChapter")
	Observable<ObjectBean<Object>> finishLook(@FieldMap Map<String, String> params);

	//获取看视频免广告时长
	@FormUrlEncoded
	@POST("Book/getSeeAdFree")
	Observable<ObjectBean<AssortedGroupBean>> getReadVideoAwardTime(@FieldMap Map<String, String> params);

	/**
	 * Pairs with getReadVideoAwardTime just above. That call queries Book/getSeeAdFree, while this
	 * one posts to Book/seeAdFree, and both replies arrive as an AssortedGroupBean.
	 */
	@FormUrlEncoded
	@POST("Book/seeAdFree")
	Observable<ObjectBean<AssortedGroupBean>> getReadVideoAward(@FieldMap Map<String, String> params);

	/**
	 * 章节点击上报
	 */
	@FormUrlEncoded
	@POST("memberlog/chapterClickLog")
	Observable<ObjectBean<Object>> readPv(@FieldMap Map<String, String> params);

	/**
	 * 出现“充值”浮层
	 */
	@FormUrlEncoded
	@POST("Tongji/payDetenCurrency")
	Observable<ObjectBean<AssortedGroupBean>> payCreateOrderPV(@FieldMap Map<String, String> params);

	/**
	 * 充值弹窗内推荐同类书籍点击
	 */
	@FormUrlEncoded
	@POST("Tongji/vipBookDeten")
	Observable<ObjectBean<AssortedGroupBean>> readRecommendBookPV(@FieldMap Map<String, String> params);

	/**
	 * 获取推荐书籍
	 */
	@FormUrlEncoded
	@POST("Book/vipBookDeten")
	Observable<ObjectBean<BookListBean>> readRecommendBook(@FieldMap Map<String, String> params);

	/**
	 * 获取广告开关配置
	 */
	@FormUrlEncoded
	@POST("App/getConfEncrypt.html")
	Observable<ObjectBean<String>> getADSwitch(@FieldMap Map<String, String> params);

	/**
	 * 普通分类列表
	 */
	@FormUrlEncoded
	@POST("cate/cateList")
	Observable<ArrayBean<CateBean>> getCateList(@Field("cate_id") String cate_id);

	/**
	 * 完本分类筛选条件获取
	 */
	@POST("cate/wanbenCondition")
	Observable<ObjectBean<CateScreenBean>> cateWanbenQuery();

	/**
	 * 普通分类筛选条件获取
	 */
	@FormUrlEncoded
	@POST("cate/queryCondition")
	Observable<ObjectBean<CateScreenBean>> cateQuery(@Field("cate_id") String cate_id);

	/**
	 * 推荐书籍
	 */
	@FormUrlEncoded
	@POST("tuijian/book")
	Observable<ArrayBean<BookListBean>> getBookRecomment(@FieldMap Map<String, String> params);

	/**
	 * 模块书籍列表
	 */
	@FormUrlEncoded
	@POST("tuijian/fromModSet")
	Observable<ArrayBean<BookListBean>> getNodeBookList(@FieldMap Map<String, String> params);

	/**
	 * 搜索关键词热词(精品/热词)
	 */
	@FormUrlEncoded
	@POST("Search/hotSearch")
	Observable<ArrayBean<SearchFocusBean>> getSearchFocus(@FieldMap Map<String, String> params);

	/**
	 * 广告位列表
	 */
	@FormUrlEncoded
	@POST("Operation/ad")
	Observable<ArrayBean<BannerBean>> getBanners(@FieldMap Map<String, String> params);

	/**
	 * 免费精选
	 */
	@FormUrlEncoded
	@POST("cate/free")
	Observable<ObjectBean<FreeListBean>> freeList(@Field("cate_id") String cate_id, @Field("limit") String limit);

	/**
	 * vip精选列表
	 */
	@FormUrlEncoded
	@POST("Main/vip")
	Observable<ObjectBean<VipFreeListBean>> getVipList(@FieldMap Map<String, String> params);

	/**
	 * vip标签
	 */
	@FormUrlEncoded
	@POST("Vip/getVipIcon")
	Observable<ObjectBean<VipIcon>> getVipIcon(@FieldMap Map<String, String> params);

	/**
	 * 绑定手机号
	 */
	@FormUrlEncoded
	@POST("member/bindPhone")
	Observable<ObjectBean<Object>> bindPhone(@FieldMap Map<String, String> params);

	/**
	 * 书籍详情接口
	 */
	@FormUrlEncoded
	@POST("book/detail")
	Observable<ObjectBean<BookInfoBean>> getBookDetails(@FieldMap Map<String, String> params);

	/**
	 * 章节列表
	 */
	@FormUrlEncoded
	@POST("book/chapterV2")
	Observable<ObjectBean<CatelogListBean>> getBookChapter(@FieldMap Map<String, String> params);

	/**
	 * Hits the same book/chapterV2 path as getBookChapter but returns an RxJava 2 Observable,
	 * written fully qualified because rx.Observable is the imported name. The Retrofit instance
	 * needs a call adapter for each Observable flavour, or building this method fails when it is
	 * first used.
	 */
	@FormUrlEncoded
	@POST("book/chapterV2")
	io.reactivex.Observable<ObjectBean<CatelogListBean>> getBookChapter2(@FieldMap Map<String, String> params);

	/**
	 * 阅读界面
	 */
	@FormUrlEncoded
	@POST("read/content")
	Observable<ObjectBean<ReadContentBean>> readBook(@FieldMap Map<String, String> params);

	/**
	 * Same read/content request as readBook, exposed as an RxJava 2 Observable so RxJava 2 chains
	 * can use it without converting from RxJava 1. Both methods parse the reply into the same
	 * ObjectBean of ReadContentBean.
	 */
	@FormUrlEncoded
	@POST("read/content")
	io.reactivex.Observable<ObjectBean<ReadContentBean>> readBook2(@FieldMap Map<String, String> params);

	/**
	 * 阅读推荐标签列表
	 */
	@FormUrlEncoded
	@POST("book/readTasteList")
	Observable<ObjectBean<TasteNetBean>> getTasteList(@FieldMap Map<String, String> params);

	/**
	 * 阅读推荐书籍
	 */
	@FormUrlEncoded
	@POST("book/readTasteOpt")
	Observable<ObjectBean<List<TasteRecomendBean>>> getTasteRecommendList(@FieldMap Map<String, String> params);


	/**
	 * 分享
	 */
	@FormUrlEncoded
	@POST("Operation/shareData")
	Observable<ObjectBean<ShareBean>> getShareData(@FieldMap Map<String, String> params);

	/**
	 * 加入书架
	 */
	@FormUrlEncoded
	@POST("book/collectAdd")
	Observable<ObjectBean<Object>> addBookRack(@FieldMap Map<String, String> params);

	/**
	 * 书架列表
	 */
	@FormUrlEncoded
	@POST("book/collectListV1")
	Observable<ObjectBean<BookRackData>> getBookRackList(@FieldMap Map<String, String> params);

	/**
	 * 书架列表点击量
	 */
	@FormUrlEncoded
	@POST("Book/collectListClick")
	Observable<ArrayBean<BookRackList>> getBookRackListPv(@FieldMap Map<String, String> params);

	/**
	 * 管理书架
	 */
	@FormUrlEncoded
	@POST("book/collectEdit")
	Observable<ArrayBean<BookRackList>> editBookRack(@FieldMap Map<String, String> params);

	/**
	 * 全部评论
	 */
	@FormUrlEncoded
	@POST("comment/bookComment")
	Observable<ObjectBean<DiscussBean>> commentList(@FieldMap Map<String, String> params);


	/**
	 * 评论详情
	 */
	@FormUrlEncoded
	@POST("comment/commentDetail")
	Observable<ObjectBean<DiscussDetailsBean>> commentLDetails(@Field("comment_id") String comment_id, @Field("limit") String limit);

	/**
	 * 设置评论点赞
	 */
	@FormUrlEncoded
	@POST("comment/commentLike")
	Observable<ObjectBean<AssortedGroupBean>> commentLikes(@FieldMap Map<String, String> params);

	/**
	 * 获取阅读记录
	 */
	@FormUrlEncoded
	@POST("member/readlog")
	Observable<ArrayBean<ReadRecordBean>> getReadRecord(@FieldMap Map<String, String> params);

	/**
	 * 删除阅读记录
	 */
	@FormUrlEncoded
	@POST("member/readlogdel")
	Observable<ObjectBean<Object>> deleteReadRecord(@FieldMap Map<String, String> params);

	/**
	 * 获取阅读时间
	 */
	@FormUrlEncoded
	@POST("task/readtime")
	Observable<ObjectBean<AssortedGroupBean>> getReadTime(@FieldMap Map<String, String> params);

	/**
	 * 添加评论
	 */
	@FormUrlEncoded
	@POST("comment/addComment")
	Observable<ObjectBean<Object>> addComment(@FieldMap Map<String, String> params);

	/**
	 * 获取书签列表
	 */
	@FormUrlEncoded
	@POST("book/bookmark")
	Observable<ArrayBean<BookMark>> getBookMarkList(@FieldMap Map<String, String> params);

	/**
	 * 本书评分
	 */
	@FormUrlEncoded
	@POST("book/score")
	Observable<ObjectBean<AssortedGroupBean>> gradeStar(@FieldMap Map<String, String> params);

	/**
	 * 搜索
	 */
	@FormUrlEncoded
	@POST("search/query")
	Observable<ObjectBean<SearchBean>> searchBook(@FieldMap Map<String, String> params);

	/**
	 * 搜索页推荐
	 */
	@FormUrlEncoded
	@POST("search/page")
	Observable<ArrayBean<SearchRecBean>> searchPage(@FieldMap Map<String, String> params);

	/**
	 * 奖励视频广告
	 */
	@FormUrlEncoded
	@POST("Reward/seeAd")
	Observable<ObjectBean<AssortedGroupBean>> getRewardVideo(@FieldMap Map<String, String> params);

	/**
	 * 获取优惠券
	 */
	@FormUrlEncoded
	@POST("member/couponList")
	Observable<ObjectBean<CouponBean>> getCouponList(@FieldMap Map<String, String> params);

	/**
	 * 自动购买数据保存
	 */
	@FormUrlEncoded
	@POST("book/saveAutoCurrency")
	Observable<ObjectBean<AssortedGroupBean>> autoBuyChapter(@FieldMap Map<String, String> params);

	/**
	 * 购买章节
	 */
	@FormUrlEncoded
	@POST("coinSpend/buyBook")
	Observable<ObjectBean<AssortedGroupBean>> buyChapter(@FieldMap Map<String, String> params);

	/**
	 * 支付订单信息
	 */
	@FormUrlEncoded
	@POST("pay/orderinfo")
	Observable<ObjectBean<PayInfo>> payInfo(@FieldMap Map<String, String> params);

	/**
	 * 创建支付订单
	 */
	@FormUrlEncoded
	@POST("pay/createOrder")
	Observable<ObjectBean<PayOrderBean>> payCreateOrder(@FieldMap Map<String, String> params);

	/**
	 * 发起提现
	 */
	@FormUrlEncoded
	@POST("pay/beginWithdraw")
	Observable<ObjectBean<AssortedGroupBean>> doTx(@FieldMap Map<String, String> params);

	/**
	 * 推送阅读时间
	 */
	@FormUrlEncoded
	@POST("memberlog/readtime")
	Observable<ObjectBean<Object>> pushReadTime(@FieldMap Map<String, String> params);

	/**
	 * 获取任务列表详情
	 */
	@FormUrlEncoded
	@POST("Game/gameReward")
	Observable<ArrayBean<GameTaskBean>> gameDetailsTaskList(@FieldMap Map<String, String> params);

	/**
	 * 阅读时长和奖励信息
	 */
	@FormUrlEncoded
	@POST("Read/getDayReadTime")
	Observable<ObjectBean<AssortedGroupBean>> getDayReadTime(@FieldMap Map<String, String> params);

	/**
	 * 领取游戏奖励
	 */
	@FormUrlEncoded
	@POST("Game/getGameReward")
	Observable<ObjectBean<AssortedGroupBean>> getGameAward(@FieldMap Map<String, String> params);

	/**
	 * 获取轮盘参数
	 */
	@FormUrlEncoded
	@POST("Game/gameLists")
	Observable<ArrayBean<GameListBean>> gamePlayList(@FieldMap Map<String, String> params);

	/**
	 * 游戏上报
	 */
	@FormUrlEncoded
	@POST("Log/gamePv")
	Observable<ObjectBean<AssortedGroupBean>> gamePlayPv(@FieldMap Map<String, String> params);

	/**
	 * 获取游戏列表
	 */
	@FormUrlEncoded
	@POST("Game/gameLists")
	Observable<ArrayBean<LeisureGameBean>> gameList(@FieldMap Map<String, String> params);

	/**
	 * 获取游戏列表轮图
	 */
	@FormUrlEncoded
	@POST("Game/gameBannerList")
	Observable<ArrayBean<GameBannerBean>> gameGameBannerList(@FieldMap Map<String, String> params);

	/**
	 * 获取游戏详情
	 */
	@FormUrlEncoded
	@POST("Game/gameDetail")
	Observable<ObjectBean<GameBean>> gameDetails(@FieldMap Map<String, String> params);

	/**
	 * 获取游戏详情用户信息
	 */
	@FormUrlEncoded
	@POST("Game/getUserGameInfo")
	Observable<ObjectBean<GameBean>> gameDetailsUserInfo(@FieldMap Map<String, String> params);

	/**
	 * 休闲游戏列表
	 */
	@FormUrlEncoded
	@POST("Game/gameLists2")
	Observable<ArrayBean<LeisureTypeBean>> getLeisureGameList(@FieldMap Map<String, String> params);

	/**
	 * 休闲游戏轮播图
	 */
	@FormUrlEncoded
	@POST("Game/gameBannerList")
	Observable<ArrayBean<LeisureBannerBean>> getLeisureBanner(@FieldMap Map<String, String> params);

	/**
	 * 获取快码设备号
	 */
	@POST("member/getDevice")
	Observable<ObjectBean<AssortedGroupBean>> getKuaimaDeviceId();

	/**
	 * 排行榜数据
	 */
	@FormUrlEncoded
	@POST("rank/data")
	Observable<ArrayBean<BookListBean>> rankData(@FieldMap Map<String, String> params);

	/**
	 * 排行类型
	 */
	@POST("rank/option")
	Observable<ArrayBean<AssortedGroupBean>> rankMenu();

	/**
	 * 页面上报
	 */
	@FormUrlEncoded
	@POST("Tongji/allPageLog")
	Observable<ObjectBean<AssortedGroupBean>> discoverArderPage(@FieldMap Map<String, String> params);

	/**
	 * 书城页面上报
	 */
	@FormUrlEncoded
	@POST("Tongji/bookStoreLog")
	Observable<ObjectBean<AssortedGroupBean>> recommendArderPage(@FieldMap Map<String, String> params);

	/**
	 * 发现页列表
	 */
	@FormUrlEncoded
	@POST("News/getNewsList")
	Observable<ArrayBean<DiscoverBean>> discoverList(@FieldMap Map<String, String> params);

	/**
	 * 注册红包
	 */
	@FormUrlEncoded
	@POST("member/getRegMoney")
	Observable<ObjectBean<AssortedGroupBean>> getLoginReward(@FieldMap Map<String, String> params);

	/**
	 * 是否领取注册红包
	 */
	@FormUrlEncoded
	@POST("member/hasGetRegMoney")
	Observable<ObjectBean<AssortedGroupBean>> checkLoginReward(@FieldMap Map<String, String> params);

	/**
	 * 领取新人红包
	 */
	@FormUrlEncoded
	@POST("Reward/receiveReward")
	Observable<ObjectBean<AssortedGroupBean>> postNewMemberReward(@FieldMap Map<String, String> params);

	/**
	 * 验证新人红包领取成功
	 */
	@FormUrlEncoded
	@POST("Reward/getReceiveReward")
	Observable<ObjectBean<AssortedGroupBean>> verifyNewMemberReward(@FieldMap Map<String, String> params);

	/**
	 * 游戏上报
	 */
	@FormUrlEncoded
	@POST("log/gamePv")
	Observable<ObjectBean<Object>> bqGamePv(@FieldMap Map<String, String> params);


	/**
	 * 埋点上报接口
	 */
	@FormUrlEncoded
	@POST("log/gameMdPv")
	Observable<ObjectBean<Object>> mdGamePv(@FieldMap Map<String, String> params);

	/**
	 * 获取QQ群号信息
	 */
	@FormUrlEncoded
	@POST("App/getConfFromDic")
	Observable<ObjectBean<QQGroupBean>> getQQGroupInfo(@FieldMap Map<String, String> params);

	/**
	 * 频道跳转
	 */
	@FormUrlEncoded
	@POST("channel/enterChannel")
	Observable<ObjectBean<NewFirstBean>> getChannelToJumpPage(@FieldMap Map<String, String> params);

	/**
	 * 游客试玩登陆
	 */
	@FormUrlEncoded
	@POST("member/trial_new")
	Observable<ObjectBean<UserInfo>> trialLoginNew(@Field("device_my") String device);

	/**
	 * Sends the device under the form key "device", while trialLoginNew posts to member/trial_new
	 * under "device_my". Both yield a UserInfo wrapper, so callers can switch between them without
	 * changing how they handle the reply.
	 */
	@FormUrlEncoded
	@POST("member/trial")
	Observable<ObjectBean<UserInfo>> trialLogin(@Field("device") String device);

	/**
	 * 游戏活动领取奖励
	 */
	@FormUrlEncoded
	@POST("Game/getThirdGameReward")
	Observable<ObjectBean<Object>> sendBaoQuGameReward(@FieldMap Map<String, String> params);

	/**
	 * 福利弹窗信息
	 */
	@FormUrlEncoded
	@POST("vip/getVipMessage")
	Observable<BaseBean> updatedWelfare(@FieldMap Map<String, String> params);

	/**
	 * 福利弹窗开关
	 */
	@FormUrlEncoded
	@POST("vip/getVipTc")
	Observable<ObjectBean<AssortedGroupBean>> updatedWelfareDialogSwitch(@FieldMap Map<String, String> params);

	/**
	 * 最近阅读
	 */
	@FormUrlEncoded
	@POST("Main/recentlyReadPop")
	Observable<ObjectBean<RecentReadBean>> getRecentReadData(@FieldMap Map<String, String> params);

	/**
	 * 专题详情
	 */
	@FormUrlEncoded
	@POST("book/special")
	Observable<ObjectBean<SubjectDetailBean>> getSubjectDetail(@FieldMap Map<String, String> params);

	/**
	 * 专题列表
	 */
	@FormUrlEncoded
	@POST("book/special_list")
	Observable<ArrayBean<BookListBean>> getSubjectList(@FieldMap Map<String, String> params);


	/**
	 * 检查更新
	 */
	@FormUrlEncoded
	@POST("app/checkUpdate")
	Observable<ObjectBean<UpdateBean>> checkUpdate(@Field("channel_name") String channelName, @Field("package_name") String packageName, @Field("device") String device, @Field("version_code") String versionCode);

	/**
	 * 看视频奖励
	 */
	@FormUrlEncoded
	@POST("Reward/seeMovie")
	Observable<ArrayBean<AssortedGroupBean>> getSeeMovie(@FieldMap Map<String, String> params);

	interface Parameters {

		/**
		 * 阅读时长上报参数
		 */
		String readtime = "readtime";

		String cate_id = "cate_id";

		String dot_id = "dot_id";

		String chapter_title = "chapter_title";

		String chapter_content = "chapter_content";

		String chapter_sort = "chapter_sort";

		/**
		 * Underscored form. chapterid, further down, is a separate key with the same letters and
		 * no underscore.
		 */
		String chapter_id = "chapter_id";

		/**
		 * Bare key with no prefix. Its meaning depends on the endpoint whose map it goes into.
		 */
		String id = "id";

		//当前位置
		String location = "location";

		//广告位标识码
		String ad_id = "ad_id";

		//广告mod编号
		String mod_code = "mod_code";

		/**
		 * Only the key string is fixed here. The value type and meaning are up to each caller.
		 */
		String no_content = "no_content";

		/**
		 * Only the key string is defined here. Callers choose the values they send under it.
		 */
		String action = "action";

		// 子模块标识码
		String sort_id = "sort_id";

		//子模块id
		String page_id = "page_id";

		//平台ID
		String platform_id = "platform_id";

		/**
		 * Distinct from device, device_id, device_my and imei, which are all separate keys in this
		 * interface.
		 */
		String uuid = "uuid";

		//渠道id
		String channel = "channel";

		// 标签
		String tag = "tag";

		// 阅读时长
		String read_time = "read_time";

		/**
		 * Only the key string is defined here. Callers choose the value.
		 */
		String cnt = "cnt";

		// 书签id
		String mark_id = "mark_id";

		//每页数量
		String pagesize = "pagesize";

		/**
		 * Only the key string is defined here. What goes into it is left to the calling code.
		 */
		String extra = "extra";

		//当页页码
		String page = "page";
		//包名
		String package_name = "package_name";
		//签名
		String sign = "sign";
		//设备号
		String device = "device";
		//章节列表
		String chapter_list = "chapter_list";
		/**
		 * One of several device-related keys (device, device_id, device_my). Each is sent under
		 * its own name.
		 */
		String imei = "imei";
		//游戏名称
		String game_name = "game_name";
		//头像
		String avatar = "avatar";
		//权限
		String auth = "auth";
		String ts = "ts";
		//性别
		String sex = "sex";
		//昵称
		String nickname = "nickname";
		//openid
		String openid = "openid";
		//Unionid
		String unionid = "unionid";
		//游戏id
		String gid = "gid";
		//平台
		String platform = "platform";

		String title = "title";
		String order = "order";
		String isFree = "isFree";
		String update = "update";
		String words = "words";
		/**
		 * Matches the literal "limit" in getBookList, cateList, freeList and commentLDetails.
		 * Those methods pass it as a String.
		 */
		String limit = "limit";
		String type = "type";
		String uid = "uid";
		/**
		 * Underscored book key used by getBookList's literal. bookId and bookid below are
		 * different keys.
		 */
		String book_id = "book_id";
		String author_id = "author_id";
		String version = "version";
		String version_code = "version_code";
		/**
		 * Key that trialLoginNew uses. trialLogin posts the same kind of value under device
		 * instead.
		 */
		String device_my = "device_my";
		/**
		 * getBookList sends this field from an int parameter. Retrofit turns the int into its
		 * decimal text in the form body.
		 */
		String top_cate = "top_cate";
		/**
		 * Camel-case variant. It is not interchangeable with book_id or bookid.
		 */
		String bookId = "bookId";
		String keywords = "keywords";

		/**
		 * Used together with password and code in the map-based login and account calls above.
		 */
		String phone = "phone";
		String password = "password";
		String nid = "nid";
		String pid = "pid";
		String add_from = "add_from";
		/**
		 * Camel case. The server receives the name exactly as spelled here.
		 */
		String couponId = "couponId";
		String is_auto = "is_auto";
		String money = "money";
		String is_jingxuan = "is_jingxuan";
		/**
		 * Single lowercase word, with no underscore unlike most multi-word keys.
		 */
		String orderid = "orderid";
		String paytype = "paytype";
		String code = "code";
		String game_type = "game_type";
		String bookName = "bookName";
		String content = "content";
		String rotate_type = "rotate_type";
		String part = "part";
		String comment_id = "comment_id";
		String sort = "sort";
		String path = "path";
		String time = "time";
		/**
		 * No-underscore variant, separate from chapter_id.
		 */
		String chapterid = "chapterid";
		/**
		 * All-lowercase variant, separate from book_id and bookId.
		 */
		String bookid = "bookid";
		String star = "star";
		/**
		 * Key for sending a captcha answer in a map-based form.
		 */
		String captcha_code = "captcha_code";
		/**
		 * Separate from device and device_my. The server receives only the exact name used.
		 */
		String device_id = "device_id";
		String pay_money = "pay_money";
		String url = "url";
		String mb_num = "mb_num";
		String channel_name = "channel_name";
		String del_id = "del_id";
		String reward_name = "reward_name";
		String reward_id = "reward_id";
		String reward_type = "reward_type";
		String union_ad = "union_ad";
		String from = "from";
		String username = "username";
		String version_setting = "version_setting";
		String third_code = "third_code";
		String third_gid = "third_gid";
		String vip_time = "vip_time";
		String progress = "progress";
		String from_tag = "from_tag";
		String third_book_id = "third_book_id";
		String third_chapter_id = "third_chapter_id";
		String play_time = "play_time";
		/**
		 * The only constant whose value differs from its field name: code refers to taste_list,
		 * but the form key actually sent is "list".
		 */
		String taste_list = "list";

	}

}
