package com.example.yihuankuan.beibeiyouxuan.bean;

/**
 * @category        商户信息
 */

public class BusinessInfo {

    /**
     * id : 1
     * member_id : 64
     * store_name : 测试店铺22
     * merchant_id :
     * pay_key :
     * pay_secret :
     * merchant_name :
     * merchant_short_name :
     * merchant_contact :               |  商户联系人
     * service_phone :                  |  客服电话
     * email :                          |  邮箱
     * merchant_mobile :                |  商户手机号码
     * company_address :                |  公司地址
     * merchant_address :               |  商户地址
     * person_bank : 1                  |  个人银行ID
     * person_bank_branch : 1           |  个人银行支行ID
     * person_bank_address :            |  个人银行地址
     * person_bank_phone :              |  个人银行预留手机号
     * business_bank : 1                |  企业银行ID：必填
     * business_bank_branch : 1         |  企业银行支行ID：必填
     * business_bank_address :          |  企业银行地址
     * business_bank_phone :            |  企业银行预留手机号
     * settle_period : 1                |  清算周期(可以为空）
     * created : 1524558658             |  创建时间：必填
     * modified : 1524558658            |  修改时间：必填
     * status : 2                       |  审核状态：必填
     * idno :                                  |  法人身份证：必填
     * idno_expire : 2020-02-02                |  法人身份证有效期：必填
     * license :                               |  营业执照：
     * verified : 0                            |  是否通过审核：必填0  待审核  1 通过审核
     * merchant_industry : 1                   |  所属行业
     * license_name :                          |  企业营业执照名称：
     * merchant_region : 1525099754            |  所属行政区域：必填
     * business_time : 2015-11-02              |  营业时间长期写最大营业执照有效期
     * images :                                |  身份证，营业执照 相关图片
     * account_type : 1                        |  对私账号类型：必填
     * person_account :                        |  对私银行账户：必填
     * person_card_no :                        |  对私银行卡号：必填
     * business_account :                      |  对公银行账户：必填
     * business_card_no :                      |  对公银行卡号：必填
     * person_alipay :                         |  支付宝账户
     * legal_person_name :                     |  法人姓名：必填
     * disabled : false                        |  禁用：必填
     */

    public int id;
    /**
     * Numeric ids and times are ints here, so the JSON must send them as numbers or empty-safe
     * values.
     */
    public int member_id;
    public String store_name;
    public String merchant_id;
    public String pay_key;
    public String pay_secret;
    public String merchant_name;
    public String merchant_short_name;
    public String merchant_contact;
    public String service_phone;
    public String email;
    public String merchant_mobile;
    public String company_address;
    public String merchant_address;
    public int person_bank;
    public int person_bank_branch;
    public String person_bank_address;
    public String person_bank_phone;
    public int business_bank;
    public int business_bank_branch;
    public String business_bank_address;
    public String business_bank_phone;
    public int settle_period;
    /**
     * Created and modified are second-based timestamps held in int, as in the sample value.
     */
    public int created;
    public int modified;
    public int status;
    public String idno;
    public String idno_expire;
    public String license;
    /**
     * Per the table above, 0 means awaiting review and 1 means passed.
     */
    public int verified;
    public String merchant_industry;
    public String license_name;
    public String merchant_region;
    public String business_time;
    public String images;
    public int account_type;
    public String person_account;
    public String person_card_no;
    public String business_account;
    public String business_card_no;
    public String person_alipay;
    public String legal_person_name;
    public boolean disabled;
}
