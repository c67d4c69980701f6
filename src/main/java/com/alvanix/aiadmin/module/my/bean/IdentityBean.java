/*
 * Four option lists that all use AgeBean, an id paired with a display str, so code that reads id
 * and str works the same way on each list.
 */
package com.alvanix.aiadmin.module.my.bean;

import java.util.List;

public class IdentityBean {

    /**
     * Each list is null until its setter runs, and setters keep the given reference.
     */
    private List<AgeBean> age;
    private List<AgeBean> work_nature;
    private List<AgeBean> edu_level;
    private List<AgeBean> sex;

    public List<AgeBean> getAge() {
        return age;
    }

    public void setAge(List<AgeBean> age) {
        this.age = age;
    }

    public List<AgeBean> getWork_nature() {
        return work_nature;
    }

    public void setWork_nature(List<AgeBean> work_nature) {
        this.work_nature = work_nature;
    }

    public List<AgeBean> getEdu_level() {
        return edu_level;
    }

    public void setEdu_level(List<AgeBean> edu_level) {
        this.edu_level = edu_level;
    }

    public List<AgeBean> getSex() {
        return sex;
    }

    public void setSex(List<AgeBean> sex) {
        this.sex = sex;
    }

    /**
     * Serves as the element type of all four lists, not only age.
     */
    public static class AgeBean {
        private String id;
        private String str;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }
}
