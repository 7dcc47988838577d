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
    public java.io.File mini_file;
    public String memberId;
    public String memberType;
    public String userName;
    public String counter_id;
    public String stockName;
    public String extraId;
    public String drawableResUrl;
    public boolean customQrCode;

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTarget_link_info(String targetLinkInfo) {
        this.target_link_info = targetLinkInfo;
    }

    /**
     * A new share info for the app: its title is the vendor's, and its link is the share domain
     * (else the mainland one, else the other) with the domain parameters as its query. The
     * environment takes no part: each environment configures its own domains.
     */
    public static ShareCallback create(int env, String title, String shareDomainUrl, String shareDomainUrlCn,
                                       String shareDomainUrlEn, String domainParams) {
        ShareCallback info = new ShareCallback();
        info.title = title;
        String domain = shareDomainUrl;
        if (domain == null || domain.isEmpty()) {
            domain = shareDomainUrlCn == null || shareDomainUrlCn.isEmpty() ? shareDomainUrlEn : shareDomainUrlCn;
        }
        if (domain != null && !domain.isEmpty() && domainParams != null && !domainParams.isEmpty()) {
            domain = domain + (domain.contains("?") ? "&" : "?") + domainParams;
        }
        info.targetUrl = domain;
        info.webPageUrl = domain;
        return info;
    }
}
