package share;

import java.io.Serializable;

/** What is shared: the page or mini-program link, its texts and the shared stock or member. */
public class ShareCallback implements Serializable {
    public String title;
    public String text;
    public String webPageUrl;
    public String targetUrl;
    public String target_link_info;
    public String miniPath;
    public String miniProgramKey;
    public String mini_title;
    public String mini_text;
    public String mini_file;
    public String memberId;
    public String memberType;
    public String userName;
    public String counter_id;
    public String stockName;
    public String extraId;
    public String drawableResUrl;
    public String customQrCode;

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTarget_link_info(String targetLinkInfo) {
        this.target_link_info = targetLinkInfo;
    }
}
