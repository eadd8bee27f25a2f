package library.base.bean;

import java.io.Serializable;

/**
 * 封装其他要序列化的工具类
 */

public class SerializableBean implements Serializable{

}
