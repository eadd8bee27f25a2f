/*
 * Serializable model of one chat entry: an int read flag, creation time, sender role, action and a
 * list of message elements. Each element pairs a MsgType string with a MsgContentBean. That bean
 * holds text, index, seconds, data, desc, ext, size, UUID and image format fields. It also holds a
 * list of MsgImage entries, each with type, byte size, width, height and URL.
 */
package com.peltebex.wedqq.chat.bean;

import java.io.Serializable;
import java.util.List;

public class IMMessageItem implements Serializable {
    public int is_read;
    public String created_at;
    public String send_role;
    public String action;
    public List<MessageBean> message;

    public static class MessageBean implements Serializable {
        public String MsgType;
        public MsgContentBean MsgContent;

        public static class MsgContentBean implements Serializable {
            public String Text;
            public int Index;
            public int Second;
            public String Data;
            public String Desc;
            public String Ext;
            public int Size;
            public String UUID;
            public int ImageFormat;
            public List<MsgImage> ImageInfoArray;

            public static class MsgImage implements Serializable {
                public int Type;
                public long Size;
                public long Width;
                public long Height;
                public String URL;
            }

        }
    }
}
