package com.melritec.common.global.entity;

import java.io.Serializable;
import java.util.List;

/** A group of the wealth function menu (group 0 is not shown as a group) and its entries. */
public class EntryGroup implements Serializable {
    public int group;
    public String group_name;
    public List<EntryMenu> list;

    public int getGroup() {
        return group;
    }

    public String getGroup_name() {
        return group_name;
    }

    public List<EntryMenu> getList() {
        return list;
    }

    /** One entry: its key ("deposit", "withdraw" ...), title and the page it opens. */
    public static class EntryMenu implements Serializable {
        public String key;
        public String title;
        public String link_url;

        public String getKey() {
            return key;
        }

        public String getTitle() {
            return title;
        }

        public String getLink_url() {
            return link_url;
        }
    }

    /** A menu as the asset menu endpoint returns it: the entry and the group it stands in. */
    public static class EntryBean extends EntryMenu {
        public int group;
        public String group_name;
    }

    /** One asked entry of the asset menu endpoint, by key. */
    public static class EntryParam implements Serializable {
        public String key;

        public EntryParam(String key) {
            this.key = key;
        }
    }
}
