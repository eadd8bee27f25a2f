/*
 * Serializable holder of temporary upload credentials. Alongside them it keeps a request id,
 * directory, bucket name and a map of callback parameters. Unlike the inner classes in UserBean,
 * both nested classes here are static and need no outer instance.
 */
package com.peltebex.invitation_card.baserooter.manager.module.bean;

import java.io.Serializable;
import java.util.Map;

public class StsUploadData implements Serializable {

  public AssumedRoleUserBean AssumedRoleUser;
  public CredentialsBean Credentials;
  public String RequestId; //非空。请求id
  public String dir; //目录名
  public String bucket; //oss桶
  public Map<String, String> callback_param; // 调用回调
  public static class AssumedRoleUserBean implements Serializable{

    public String Arn; //非空。调用 方的arn
    public String AssumedRoleId; //非空。角色id
  }

  public static class CredentialsBean implements Serializable{

    public String SecurityToken; //非空。token串
    public String AccessKeyId; //非空。id串
    public String Expiration; //非空。授权到期时间
    public String AccessKeySecret; //非空。密钥串
  }
}
