/*
 * Holds app configuration entries as one data class in which every property is a ConfigsInfoBean,
 * so equals, hashCode, copy and toString compare and print all twenty-three entries.
 */
package com.calmeza.pinesource.bean

/**
 * Only app_version is nullable and defaults to null, so callers may omit it; every other entry is
 * non-null with no default and must be passed in, and being var, any holder can replace entries
 * afterwards.
 */
data class ConfigsBean(
    var app_version: ConfigsInfoBean? = null,
    var green_switch_green : ConfigsInfoBean,//绿色模式
    var green_switch_welfare : ConfigsInfoBean,//福利返利
    var green_switch_reward : ConfigsInfoBean,//打赏
    var app_h5_update : ConfigsInfoBean,//是否更新h5
    var app_real_name_face : ConfigsInfoBean,//实名认证
    var maker_app_real_name_face : ConfigsInfoBean,//实名认证
    var app_service_url : ConfigsInfoBean,//客服
    var app_logout_txt : ConfigsInfoBean,//注销
    var app_pay_txt : ConfigsInfoBean,//付费
    var app_change_phone : ConfigsInfoBean,//更换手机
    var app_withdraw_deposit_txt : ConfigsInfoBean,//提现
    var cps_share : ConfigsInfoBean,//分销入口
    var binding_id_txt : ConfigsInfoBean,//是否开启绑定身份证
    var service_txt : ConfigsInfoBean,//是否开启客服充值入口
    var give_present_txt : ConfigsInfoBean,//是否开启余额转赠功能
    var real_name_in_num : ConfigsInfoBean,//实名认证时的入口次数
    var app_h5_url : ConfigsInfoBean,//H5地址
    var real_name_txt : ConfigsInfoBean,//是否开启高级实名认证
    var get_one_random_ad_type_zone_1 : ConfigsInfoBean,//获取广告类型
    var speed_logo_url : ConfigsInfoBean,//倍速logo地址
    var wechat_pay_open_real : ConfigsInfoBean,//开启了真实微信支付时
    var wechat_pay_open_good : ConfigsInfoBean
)
