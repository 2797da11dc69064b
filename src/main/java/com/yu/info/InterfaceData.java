/*
 * Collects, as public constants grouped by module, the server endpoint paths the app calls:
 * account and general requests, orders, engineer projects, service prices, push messages, comments
 * and app updates. Every value is relative and has no leading slash. Joining one to a base that
 * ends in '/', as Constants.SERVERIP does, gives a single separator. The class holds no state or
 * logic, only string constants.
 */
package com.yu.info;

/**
 * Each field is a static final String literal, so Java inlines it into calling classes at compile
 * time; a changed path takes effect only after those callers are recompiled too. Most paths follow
 * a controller/method.app pattern, but the logout path uses an api/ prefix with no .app suffix, so
 * code that checks or rewrites the suffix cannot assume every entry has it. Engineer
 * authentication is split across controllers: saving goes to masterDetailsApi while reading goes
 * to userApi, so the pair cannot be moved with a single prefix change.
 */
public class  InterfaceData {
    //APP请求模块接口
    //登录
    public static final String LOGINING = "userApi/login.app";
    //获取验证码
    public static final String GETCODE = "userApi/sendMsgCode.app";
    //注册
    public static final String REGISTER = "userApi/register.app";
    //忘记密码
    public static final String FORGETPWD = "userApi/updateForgetPwd.app";
    //检测开屏广告
    public static final String GET_SPASH = "sysCodeApi/findStartPage.app";
    //更新用户登录状态
    public static final String LOGIN_STATE = "userApi/updateUserLoginState.app";
    //首页获取用户接单工程师列表
    public static final String MASTER_LIST = "masterDetailsApi/userFindMasterList.app";
    //获取服务类型接口
    public static final String SERVER_TYPE = "serviceTypeApi/findServiceTypeList.app";
    //获取需求订单列表
    public static final String FIND_NEED_LIST = "needApi/findNeedList.app";
    //获取接单工程师信息（首页的）
    public static final String MASTER_INFO = "masterDetailsApi/findMasterInfo.app";
    //获取接单工程师的项目信息
    public static final String MASTER_PROGECT_LIST = "projectApi/findMasterProject.app";
    //收藏工程师
    public static final String COLLECTION_SERVICE = "collectionApi/saveCollectionService.app";
    //执行申请此订单操作
    public static final String SAVE_APPLY = "applyApi/saveApply.app";
    //执行取消申请此订单操作
    public static final String CANCLE_APPLY = "applyApi/cancelApply.app";
    //获取订单已报名的工程师列表
    public static final String APPLY_LIST = "applyApi/findApplyedList.app";
    //选择工程师接单类型（已选择工程师信息时）
    public static final String RECEIVE_TYPE = "indentApi/setReceiveTypeAndPrice.app";
    //提交工程师身份认证信息
    public static final String MASTER_AUTHEN = "masterDetailsApi/saveMasterDetailsAuthentication.app";
    //获取用户自己的订单列表
    public static final String INDENT_LIST = "indentApi/findUserIndentList.app";
    //获取工程师身份认证信息
    public static final String GET_SFINFO = "userApi/findMasterAuthentication.app";
    //获取用户个人信息
    public static final String USER_INFO = "userApi/getBaseUserInfo.app";
    //修改用户个人信息
    public static final String UPDATE_USER_INFO = "userApi/updateUserInfo.app";
    //工程师确认接单一口价
    public static final String RECEIVE_INDENT = "indentApi/masterReceiveOrRefuseIndent.app";
    //工程师正在工作中
    public static final String BUSSINESS_STATE = "userApi/updateMasterBusinessState.app";
    //我的订单列表（工程师）
    public static final String MASTER_INDENT_LIST = "indentApi/findMasterIndentList.app";
    //获取工程师服务区域
    public static final String SERVER_AREA = "cityApi/findCityLevelListByEntity.app";
    //更改工程师服务区域
    public static final String SAVE_SERVER_AREA = "cityApi/changeEntity.app";
    //删除工程师服务区域
    public static final String DELETE_ENTITY = "cityApi/deleteEntity.app";
    //修改工程师个人中心信息
    public static final String SAVE_MASTER_DETAILS = "masterDetailsAuditApi/changeMasterDetails.app";
    //意见反馈
    public static final String FEED_BACK = "feedbackApi/saveFeedback.app";
    //获取工程师名片的收藏列表
    public static final String USER_COLLECTION = "userApi/getUserCollection.app";
    //获取工程师个人中心信息
    public static final String TEACHER_MY_INFO = "userApi/masterfindPersonCenter.app";
    //修改登录密码
    public static final String UPDATE_PWD = "userApi/updatePwd.app";
    //等/待付费
    public static final String PAY_FEES = "payFeesLogApi/indentPayFeesLog.app";
    //获取等/待付费列表
    public static final String MASTER_PAY_FEES = "userApi/payFeesLog.app";
    //设置提现密码
    public static final String SET_TX_PSW = "userApi/updateUserWithdrawalPassword.app";
    //验证是否设置提现密码
    public static final String YZ_TX_PSW = "userApi/isWithdrawalPassword.app";
    //获取开关状态
    public static final String GET_ON_OFF = "sysCodeApi/findFlowOnOff.app";
    //更新支付费用
    public static final String UPDATA_PAY_MONEY = "payFeesLogApi/updateIndentPayMoney.app";
    //获取订单信息
    public static final String FIND_INFO = "needApi/findNeedByIndent.app";
    //客户第三方登录
    public static final String THIRDLOGIN = "userApi/thirdPartLogin.app";
    //客户第三方绑定
    public static final String THIDE_BIND = "userApi/thirdPartBind.app";
    //获取推送消息列表
    public static final String MESSAGE_LIST = "messageApi/findListMessage.app";
    //修改客户或工程师消息已读状态
    public static final String IS_READ = "messageApi/readUserMessageList.app";
    //修改需求订单
    public static final String CHANGE_NEED = "needApi/changeNeed.app";
    //获取最近提现记录
    public static final String GET_TIXIAN_JLU = "withdrawalApi/findNearWithdrawalLog.app";
    //获取余额明细
    public static final String GET_YUE_JLU = "userApi/findUserBalance.app";
    //获取提现时的可用余额提示
    public static final String TIXIAN_MSG = "sysCodeApi/findMoneyRemind.app";
    //提现
    public static final String WITH_DRAW = "withdrawalApi/save.app";
    //删除需求订单
    public static final String DELETE_NEEED = "needApi/delNeed.app";
    //获取联系电话
    public static final String GET_PHONE = "sysCodeApi/findPhone.app";
    //获取平台分期收款说明
    public static final String RECEIPE_EXPLAIN = "sysCodeApi/stagesReceiptExplain.app";
    //获取订金说明
    public static final String MONEY_EXPLAIN = "sysCodeApi/findSubscribeMoneyExplain.app";
    //立即预约
    public static final String SUB_SCRIBE = "indentApi/nowSubscribe.app";
    //获取需求订单状态
    public static final String FIND_NEED_STATE = "needApi/findNeedState.app";
    //获取订金信息
    public static final String SUB_MONEY = "indentApi/findIndentSubscribeMoney.app";


    //APP订单模块接口
    //获取订单详情(客户)
    public static final String USER_INDENT_DETAILS = "indentApi/findUserIndentDetail.app";
    //获取订单详情(工程师)
    public static final String MASTER_INDENT_DETAILS = "indentApi/findMasterIndentDetail.app";
    //订单付款接口
    public static final String INDENT_FAKE = "indentApi/payIndent.app";
    //支付订金
    public static final String PAY_SUBSCRIBE = "indentApi/paySubscribe.app";
    //取消此订单
    public static final String CANCLE_INDENT = "indentApi/userCancelIndent.app";
    //客户取消订单说明
    public static final String INDENT_EXPLAIN = "indentApi/findCancelIndentExplain.app";
    //客户删除订单
    public static final String DELETE_INDENT = "indentApi/deleteIndent.app";
    //工程师同意或拒绝取消订单
    public static final String REFUSE_CANCLE = "indentApi/masterAgreeOrRefuseCancel.app";
    //获取订单付款记录
    public static final String FIND_DETAILS = "indentApi/findIndentPayDetailPage.app";
    //查询订单状态
    public static final String INDENT_STATE = "indentApi/findIndentState.app";
    //修改需求订单状态
    public static final String UPDATA_STATE = "needApi/changeNeedState.app";
    //平台代为确认完成订单
    public static final String HANDLER_FAKE = "indentApi/payIndentAccomplishHandleFake.app";

    //APP工程项目接口
    //工程师添加示例项目
    public static final String SAVE_PROJECT = "projectApi/saveProject.app";
    //删除工程师示例项目
    public static final String DELETE_PROJECT = "projectApi/deleteServiceProjectDetail.app";
    //获取工程项目详情
    public static final String PROJECT_DETAILS = "projectApi/findServiceProjectDetail.app";

    //服务价格接口
    //设置服务价格
    public static final String SAVE_SERVER_PRICE = "servicePriceApi/saveServerPrice.app";
    //获取服务价格
    public static final String SERVER_PRICE = "servicePriceApi/findMasterServerPrice.app";
    //设置服务价格须知
    public static final String SAVE_SERVER_EXPLAIN = "servicePriceApi/saveServerPriceExplain.app";
    //删除服务价格
    public static final String DELETE_PRICE = "servicePriceApi/deleteServerPrice.app";

    //APP推送接口
    //获取推送未读消息数
    public static final String MESSAGE_HOME = "messageApi/findCountListMessage.app";
    //获取客户首页信息
    public static final String USER_HOME_INFO = "userApi/findUserHomeInfo.app";
    //获取工程师首页信息
    public static final String MASTER_HOME_INFO = "userApi/findMasterHomeInfo.app";
    //删除用户消息
    public static final String DELETE_USER_MESSAGE = "messageApi/deleteUserMessage.app";
    //将某条消息设为已读
    public static final String READ_MSG = "messageApi/readUserMessage.app";
    //获取用户未读消息数
    public static final String GET_MSG_NUM = "userApi/countUserMessageNum.app";

    //APP评论接口
    //发表评论
    public static final String COMMENT_SERVICE = "commentApi/saveCommentService.app";
    //删除发表的评论(客户)
    public static final String DELETE_COMMENTS = "commentApi/deleteUserComments.app";
    //获取已评价的评论(客户)
    public static final String COMMENT_LIST = "commentApi/findUserCommentList.app";
    //退出登录
    public static final String EXICT_LOGINING = "api/login/loginOut";

    //APP更新接口
    public static final String UPDATA_APP = "sysCodeApi/checkUpdate.app";
}
