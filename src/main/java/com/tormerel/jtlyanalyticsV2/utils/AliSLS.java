/*
 * Maps named analytics events onto calls to Point.reportCustomLog, one static method per event,
 * with no state of its own. Each reporting method fixes four strings and passes on the caller's
 * map. The first string is log, warning or error: error for each reported failure, and warning for
 * privacy rejection and the cancellation page. The second is a group such as init, login, charge,
 * h5 or debug, the third is the event name, and the fourth is sdkclient, sdkserver or ossystem.
 * The context always goes through untouched, and three device-info methods have empty bodies and
 * report nothing.
 */
package com.tormerel.jtlyanalyticsV2.utils;

import android.content.Context;

import com.tormerel.jtlyanalyticsV2.Point;

import java.util.HashMap;

public class AliSLS {

    //游戏启动
    public static  void aliYunSls_gameLaunch(Context context,HashMap<String, Object> param){
         // Every method uses this same argument order (the log/warning/error value, group, event
         // name, source, then the map), so a new event should copy this shape exactly.
         Point.reportCustomLog(context,"log", "init", "game_launch", "sdkclient",param);
    }

    //用户接受游戏隐私协议
    public static  void aliYunSls_privacyAgreementAccept(Context context, HashMap<String, Object> param){
         // The param argument is not passed on; a fresh empty HashMap goes out instead, so
         // anything the caller puts in param never reaches the report.
         Point.reportCustomLog(context,"log", "init", "privacy_agreement_accept", "sdkclient",new HashMap<>());
    }
    //用户拒绝游戏隐私协议
    public static  void aliYunSls_privacyAgreementReject(Context context,HashMap<String, Object> param){
         // Same init group as acceptance, but sent as warning rather than log, and also with an
         // empty map in place of param.
         Point.reportCustomLog(context,"warning", "init", "privacy_agreement_reject", "sdkclient",new HashMap<>());
    }
    //SDK初始化开始
    public static  void aliYunSls_initStart(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "init", "init_start", "sdkclient",param);
    }
    //SDK发起初始化接口请求
    public static  void aliYunSls_initServerStart(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "init", "init_server_start", "sdkclient",param);
    }


    //SDK初始化接口请求成功
    public static  void aliYunSls_initServerSuccess(Context context,HashMap<String, Object> param){
         // Server outcomes of the init request are tagged sdkserver, while the start event above
         // is tagged sdkclient.
         Point.reportCustomLog(context,"log", "init", "init_server_success", "sdkserver",param);
    }
    //SDK初始化接口请求失败
    public static  void aliYunSls_initServerFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "init", "init_server_fail", "sdkserver",param);
    }

    //SDK初始化结束
    public static  void aliYunSls_initComplete(Context context,HashMap<String, Object> param){
         // Closes the init sequence that begins with initStart; none of these methods checks that
         // events arrive in that order.
         Point.reportCustomLog(context,"log", "init", "init_complete", "sdkclient",param);
    }

    //登陆按钮发起登录
    public static  void aliYunSls_loginStart(Context context,HashMap<String, Object> param){
         // loginStart and loginClick share the login group and source and differ only in the event
         // name string.
         Point.reportCustomLog(context,"log", "login", "login_start", "sdkclient",param);
    }
    //游戏调用sdk的登陆接口
    public static  void aliYunSls_loginClick(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "login", "login_click", "sdkclient",param);
    }
    //SDK登录接口请求开始时
    public static  void aliYunSls_loginServerStart(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "login", "login_server_start", "sdkclient",param);
    }

    //SDK登录接口请求成功时
    public static  void aliYunSls_loginServerSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "login", "login_server_success", "sdkserver",param);
    }
    //SDK登录接口请求失败时
    public static  void aliYunSls_loginServerFail(Context context,HashMap<String, Object> param){
         // This server failure and the overall login failure below are separate events with
         // different sources, sdkserver and sdkclient.
         Point.reportCustomLog(context,"error", "login", "login_server_fail", "sdkserver",param);
    }
    //登录成功
    public static  void aliYunSls_loginSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "login", "login_success", "sdkclient",param);
    }
    //登录失败
    public static  void aliYunSls_loginFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "login", "login_fail", "sdkclient",param);
    }


    //授权信息
    public static  void aliYunSls_authorizeStart(Context context,HashMap<String, Object> param){
         // Authorization and account switching are reported under the login group rather than a
         // group of their own.
         Point.reportCustomLog(context,"log", "login", "authorize_start", "sdkclient",param);
    }
    //授权成功
    public static  void aliYunSls_authorizeSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "login", "authorize_success", "sdkclient",param);
    }
    //授权失败
    public static  void aliYunSls_authorizeFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "login", "authorize_fail", "sdkclient",param);
    }
    //切换账号信息
    public static  void aliYunSls_switchAccount(Context context,HashMap<String, Object> param){
         // Account switching has a success event but no failure event in this class.
         Point.reportCustomLog(context,"log", "login", "switch_account", "sdkclient",param);
    }
    //切换账号成功
    public static  void aliYunSls_switchAccountSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "login", "switch_account_success", "sdkclient",param);
    }

    //支付渠道的发起支付
    public static  void aliYunSls_chargeStart(Context context,HashMap<String, Object> param){
         // Starting a channel payment and fetching the SDK order are two separate events, each
         // sent only when its caller invokes it.
         Point.reportCustomLog(context,"log", "charge", "charge_start", "sdkclient",param);
    }
    //SDK获取订单请求开始
    public static  void aliYunSls_getOrderStart(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "charge", "get_order_start", "sdkclient",param);
    }

    //SDK获取订单成功
    public static  void aliYunSls_getOrderSuccess(Context context,String pay_type, HashMap<String, Object> param){
         // The group is the caller's pay_type instead of the fixed charge used by the other
         // payment events, so order results are grouped by payment type; a null pay_type is passed
         // straight through.
         Point.reportCustomLog(context,"log", pay_type, "get_order_success", "sdkserver",param);
    }
    //SDK获取订单失败
    public static  void aliYunSls_getOrderFail(Context context,String pay_type, HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", pay_type, "get_order_fail", "sdkserver",param);
    }


    //查询支付渠道的商品列表接口请求成功
    public static  void aliYunSls_getProductSuccess(Context context,HashMap<String, Object> param){
         // Product queries and channel transactions are tagged ossystem as the source, unlike the
         // SDK's own client and server events.
         Point.reportCustomLog(context,"log", "charge", "get_product_success", "ossystem",param);
    }
    //查询支付渠道的商品列表接口请求失败
    public static  void aliYunSls_getProductFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "charge", "get_product_fail", "ossystem",param);
    }


    //渠道支付交易成功
    public static  void aliYunSls_channelTransactionSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "charge", "channel_transaction_success", "ossystem",param);
    }
    //渠道支付交易失败
    public static  void aliYunSls_channelTransactionFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "charge", "channel_transaction_fail", "ossystem",param);
    }

    //SDK上传凭证成功
    public static  void aliYunSls_uploadReceiptSuccess(Context context,HashMap<String, Object> param){
         // Receipt upload outcomes are tagged sdkserver, like the other server responses.
         Point.reportCustomLog(context,"log", "charge", "upload_receipt_success", "sdkserver",param);
    }
    //SDK上传凭证失败
    public static  void aliYunSls_uploadReceiptFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "charge", "upload_receipt_fail", "sdkserver",param);
    }


    //渠道 交易消耗成功
    public static  void aliYunSls_transactionConsumeSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "charge", "transaction_consume_success", "sdkclient",param);
    }
    //渠道 交易消耗失败
    public static  void aliYunSls_transactionFinishFail(Context context,HashMap<String, Object> param){
         // Reports the counterpart of transaction_consume_success above, and callers reach it by
         // the name transactionFinishFail.
         Point.reportCustomLog(context,"error", "charge", "transaction_consume_fail", "sdkclient",param);
    }


    //客户端充值成功
    public static  void aliYunSls_clientChargeSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "charge", "client_charge_success", "sdkclient",param);
    }
    //客户端充值失败
    public static  void aliYunSls_clientChargeFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "charge", "client_charge_fail", "sdkclient",param);
    }


    //充值成功
    public static  void aliYunSls_chargeSuccess(Context context,HashMap<String, Object> param){
         // Separate from clientChargeSuccess above: the two events differ by the client_ prefix,
         // and both are tagged sdkclient.
         Point.reportCustomLog(context,"log", "charge", "charge_success", "sdkclient",param);
    }
    //充值失败
    public static  void aliYunSls_chargeFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "charge", "charge_fail", "sdkclient",param);
    }


    //补单开始
    public static  void aliYunSls_supplementOrderStart(Context context,HashMap<String, Object> param){
         // Supplementary-order events follow the same start, success and fail pattern as init and
         // login, with the same log and error values.
         Point.reportCustomLog(context,"log", "charge", "supplement_order_start", "sdkclient",param);
    }
    //补单成功
    public static  void aliYunSls_supplementOrderSuccess(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "charge", "supplement_order_success", "sdkclient",param);
    }
    //补单失败
    public static  void aliYunSls_supplementOrderFail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "charge", "supplement_order_fail", "sdkclient",param);
    }


    //用户中心h5调起
    public static  void aliYunSls_userCenterH5Launch(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "h5", "user_center_h5_launch", "sdkclient",param);
    }
    //注销账号h5调起
    public static  void aliYunSls_cancellationH5(Context context,HashMap<String, Object> param){
         // The only h5 event sent as warning.
         Point.reportCustomLog(context,"warning", "h5", "cancellation_h5", "sdkclient",param);
    }
    //绑定第三方h5调起
    public static  void aliYunSls_bindThirdH5Start(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "h5", "bind_third_h5_start", "sdkclient",param);
    }

    //绑定第三方h5成功
    public static  void aliYunSls_bindThirdH5Success(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"log", "h5", "bind_third_h5_success", "sdkclient",param);
    }

    //绑定第三方h5加载失败
    public static  void aliYunSls_bindThirdH5Fail(Context context,HashMap<String, Object> param){
         Point.reportCustomLog(context,"error", "h5", "bind_third_h5_fail", "sdkclient",param);
    }


    /*****************************************调试日志**********************************************/

    //调试日志: 获取真实设备信息开始（不上报）
    public static  void aliYunSls_getDeviceInfoStart(Context context,HashMap<String, Object> param){
    }
    //调试日志: 获取真实设备信息成功（不上报）
    public static  void aliYunSls_getDeviceInfoSuccess(Context context,HashMap<String, Object> param){
    }

    //调试日志: 获取真实设备信息失败（不上报）
    public static  void aliYunSls_getDeviceInfoFail(Context context,HashMap<String, Object> param){
    }

    //调试日志
    public static  void aliYunSls_debug_log(Context context,HashMap<String, Object> param){
         // Debug output goes through the same reporting call as business events, under the debug
         // group, so the caller's map is sent like any other event.
         Point.reportCustomLog(context,"log", "debug", "debug_log", "sdkclient",param);
    }


}
