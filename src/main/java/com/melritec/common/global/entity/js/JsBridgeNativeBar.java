package com.melritec.common.global.entity.js;

import java.io.Serializable;

/** The native title bar a web page asks for: its tabs, each calling a page handler when tapped. */
public class JsBridgeNativeBar implements Serializable {

    public static class TabConfig implements Serializable {
        private String title;
        /** The page's JS handler that a tap on the tab calls. */
        private String callback;
        /** The handler's argument (a JSON string). */
        private String ext;
        private boolean current;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCallback() {
            return callback;
        }

        public void setCallback(String callback) {
            this.callback = callback;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public boolean isCurrent() {
            return current;
        }

        public void setCurrent(boolean current) {
            this.current = current;
        }
    }
}
