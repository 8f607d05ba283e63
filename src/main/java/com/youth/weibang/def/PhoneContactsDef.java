/*
 * Holds one phone-book contact with name, number, sort key, pinyin and whether the contact is
 * already a friend, and derives the pinyin initials from the stored pinyin.
 */
package com.youth.weibang.def;

import android.text.TextUtils;

/**
 * 描述：手机通讯录中的联系人
 */
public class PhoneContactsDef {
    private String personName = "";
    private String phoneNum = "";
    private String sortKey = "";
    private String pinYin = "";
    private boolean hasAdd = false;     // 是否已添加为好友

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        // Null is stored as "", so pinYin is never null and getPinYinChar can trim and split it
        // without a null check.
        this.pinYin = pinYin == null ? "" : pinYin;
    }

    /**
     * 拼音首字母：拼音中每个音节（以空白分开）的第一个字母
     */
    public String getPinYinChar() {
        StringBuilder sb = new StringBuilder();
        // Trimming first removes leading blanks that would otherwise produce an empty first piece.
        // For example, " zhang  san " splits into zhang and san and yields "zs", and an empty
        // pinyin yields "".
        for (String syllable : pinYin.trim().split("\\s+")) {
            if (!TextUtils.isEmpty(syllable)) {
                sb.append(syllable.charAt(0));
            }
        }
        return sb.toString();
    }

    public boolean isHasAdd() {
        return hasAdd;
    }

    public void setHasAdd(boolean hasAdd) {
        this.hasAdd = hasAdd;
    }
}
