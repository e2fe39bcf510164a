package com.peltebex.weddinglightning.chat.bean;

import java.util.List;

/**
 * One message of the chat history as the API gives it: who sent it ("agent" or "visitor"), when
 * (yyyy-MM-dd HH:mm:ss) and its parts in the IM's own shape.
 */
public class IMMessageItem {
    public String send_role;
    public String created_at;
    public List<Part> message;

    public static class Part {
        public String MsgType;
        public Content MsgContent;
    }

    public static class Content {
        public String Text;
        public String Data;
        public int Index;
        public String UUID;
        public int Size;
        public int Second;
        public String Desc;
        public String Ext;
        public List<ImageInfo> ImageInfoArray;
    }

    public static class ImageInfo {
        /** 1 original, 2 large, 3 thumbnail. */
        public int Type;
        public long Size;
        public long Width;
        public long Height;
        public String URL;
    }
}
