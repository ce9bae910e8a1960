package com.calvolio.andr.corelib.entity.sensorstrack;

// 音频按类型播放次数 IM输入状态按类型点击次数  付款点击类型  付款状态 复制按类型点击次数
public class SensorsType extends BaseSensorsModel {
    public String type;//类型 toDemand、group、club
    public String code;//点击或输入的语言
    public String index;//点击或输入的语种索引
    public String from;//入口 activity、im、
    public String targetId;// 群id
    public String resourceId;// 资源id
    public String resourceType;// 资源类型
    /**
     * reminder and status are string codes ("1"/"0", "1s"/"2f"), not booleans or enums, so compare
     * them as strings.
     */
    public String reminder;//是否选择标记 1选 0不选
    public String status;//付款状态 1s、2f
    public String goodsId;// 商品id
    public String price;// 金额
    public String couponId;// 优惠券id
    public String accuracy;//翻译准确度
    public int duration;//翻译耗时 精确到0.01 定位
    public String name;
    public String channelStr;
}
