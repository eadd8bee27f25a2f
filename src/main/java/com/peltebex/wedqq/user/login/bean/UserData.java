package com.peltebex.wedqq.user.login.bean;

import java.io.Serializable;

/**
 * Serializable so it can be passed whole through an Intent or Bundle; every field is a String and
 * may be null.
 */
public class UserData implements Serializable {
       public String id;//用户id
       public String username;//用户昵称
       public String avatar;//头像
       public String phone;//手机号码
       public String age_step;//年龄段
       public String constellation;//星座
       public String sex;//性别
       public String im_user;//环信账号
       public String im_password;// 环信密码
}
