/*
 * Mutable profile record of sixteen String fields, each with a plain getter and setter and no
 * validation.
 */
package com.alvanix.aiadmin.module.my.bean;

public class PersonalBean {

    private String photo;
    private String nickname;
    private String telephone;
    private String email;
    private String oicq;
    /**
     * sex, age_stages, work_natures and edu_levels are single strings here, while IdentityBean
     * offers option lists for similar values; this class holds no link between a stored value and
     * those options.
     */
    private String sex;
    private String age_stages;
    private String work_natures;
    private String edu_levels;
    /**
     * These mirror the same three fields in LoginBean but are separate values, so setting one does
     * not update the other.
     */
    private String province;
    private String city;
    private String area;
    private String introduce;
    /**
     * These three are Strings, so test them with equals; == compares identity and can be false for
     * equal text.
     */
    private String is_card;
    private String information_finish;
    private String first_task;

    public String getPhoto() {
        return photo;
    }

    /**
     * Setters accept null, and the matching getter then returns null.
     */
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOicq() {
        return oicq;
    }

    public void setOicq(String oicq) {
        this.oicq = oicq;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge_stages() {
        return age_stages;
    }

    public void setAge_stages(String age_stages) {
        this.age_stages = age_stages;
    }

    public String getWork_natures() {
        return work_natures;
    }

    public void setWork_natures(String work_natures) {
        this.work_natures = work_natures;
    }

    public String getEdu_levels() {
        return edu_levels;
    }

    public void setEdu_levels(String edu_levels) {
        this.edu_levels = edu_levels;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getIs_card() {
        return is_card;
    }

    public void setIs_card(String is_card) {
        this.is_card = is_card;
    }

    public String getInformation_finish() {
        return information_finish;
    }

    public void setInformation_finish(String information_finish) {
        this.information_finish = information_finish;
    }

    public String getFirst_task() {
        return first_task;
    }

    public void setFirst_task(String first_task) {
        this.first_task = first_task;
    }
}
