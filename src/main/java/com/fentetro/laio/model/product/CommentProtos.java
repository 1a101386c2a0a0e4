/*
 * Plain data holders for loading comments: loadReq is the outgoing request, loadRes the reply, and
 * loadRes.info carries one ItemBuf per comment. They are converted to and from JSON by fastjson
 * through their getters and setters; only loadReq pins its key names with JSONField annotations,
 * so its serialized keys keep the capitalized spellings. Numeric fields use Integer wrappers, so a
 * key absent from a reply leaves the field null rather than zero.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public final class CommentProtos {
    /**
     * One comment row: the commenter, text, time and type plus a set of per-category integer
     * ratings. Every rating is an Integer, so unboxing one into an int without a null check throws
     * a NullPointerException when the reply omitted it.
     */
    public static class ItemBuf {
        private String StuName;  // 学生名称
        private String Comment;  // 评论内容
        private String Time;  // 评论时间
        private Integer Type;  // 评论类型
        private Integer SignupPrice;  // 报名费用
        private Integer SignupFlow;  // 报名流程
        private Integer SignupService;  // 报名服务
        private Integer TrainCivilTeach;  // 文明教学
        private Integer TrainBenefit;
        private Integer TrainTeachArea;  // 教学区域
        private Integer TrainTeachQuality;  // 教学质量
        private Integer TrainCarCondition;  // 车辆条件

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String stuName) {
            StuName = stuName;
        }

        public String getComment() {
            return Comment;
        }

        public void setComment(String comment) {
            Comment = comment;
        }

        public String getTime() {
            return Time;
        }

        public void setTime(String time) {
            Time = time;
        }

        public Integer getType() {
            return Type;
        }

        public void setType(Integer type) {
            Type = type;
        }

        public Integer getSignupPrice() {
            return SignupPrice;
        }

        public void setSignupPrice(Integer signupPrice) {
            SignupPrice = signupPrice;
        }

        public Integer getSignupFlow() {
            return SignupFlow;
        }

        public void setSignupFlow(Integer signupFlow) {
            SignupFlow = signupFlow;
        }

        public Integer getSignupService() {
            return SignupService;
        }

        public void setSignupService(Integer signupService) {
            SignupService = signupService;
        }

        public Integer getTrainCivilTeach() {
            return TrainCivilTeach;
        }

        public void setTrainCivilTeach(Integer trainCivilTeach) {
            TrainCivilTeach = trainCivilTeach;
        }

        public Integer getTrainBenefit() {
            return TrainBenefit;
        }

        public void setTrainBenefit(Integer trainBenefit) {
            TrainBenefit = trainBenefit;
        }

        public Integer getTrainTeachArea() {
            return TrainTeachArea;
        }

        public void setTrainTeachArea(Integer trainTeachArea) {
            TrainTeachArea = trainTeachArea;
        }

        public Integer getTrainTeachQuality() {
            return TrainTeachQuality;
        }

        public void setTrainTeachQuality(Integer trainTeachQuality) {
            TrainTeachQuality = trainTeachQuality;
        }

        public Integer getTrainCarCondition() {
            return TrainCarCondition;
        }

        public void setTrainCarCondition(Integer trainCarCondition) {
            TrainCarCondition = trainCarCondition;
        }
    }

    /**
     * Request for one page of comments about the object named by MasterUUID. Fields left unset
     * stay null, and fastjson leaves null values out by default, so those keys are simply absent
     * from the sent JSON.
     */
    public static class loadReq {
        private String MasterUUID;
        private Integer Type;  // 请求的数据类型
        private Integer ObjectType;
        private Integer Page;  // 当前页号
        private Integer PageNum;  // 每页的条数

        /**
         * Without this annotation fastjson would derive the key from the getter name with a
         * lower-case first letter, giving masterUUID; the annotation keeps it as MasterUUID. The
         * annotations on the other four getters below do the same for their keys.
         */
        @JSONField(name = "MasterUUID")
        public String getMasterUUID() {
            return MasterUUID;
        }

        public void setMasterUUID(String masterUUID) {
            MasterUUID = masterUUID;
        }

        @JSONField(name = "Type")
        public Integer getType() {
            return Type;
        }

        public void setType(Integer type) {
            Type = type;
        }

        @JSONField(name = "ObjectType")
        public Integer getObjectType() {
            return ObjectType;
        }

        public void setObjectType(Integer objectType) {
            ObjectType = objectType;
        }

        @JSONField(name = "Page")
        public Integer getPage() {
            return Page;
        }

        public void setPage(Integer page) {
            Page = page;
        }

        @JSONField(name = "PageNum")
        public Integer getPageNum() {
            return PageNum;
        }

        public void setPageNum(Integer pageNum) {
            PageNum = pageNum;
        }
    }

    /**
     * Reply for one page of comments. info starts as an empty list, so getInfo returns a non-null
     * list on a fresh object unless setInfo is given null.
     */
    public static class loadRes {
        private Integer RateTotal;  // 总条数
        private Integer MasterRecommendIndex;  // 推荐指数
        /**
         * A primitive boolean, so it reads false whenever the reply has no matching key; unlike
         * the Integer fields it cannot signal absence.
         */
        private boolean more;
        private List<ItemBuf> info = new ArrayList<ItemBuf>();

        public boolean isMore() {
            return more;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public Integer getRateTotal() {
            return RateTotal;
        }

        public void setRateTotal(Integer rateTotal) {
            RateTotal = rateTotal;
        }

        public Integer getMasterRecommendIndex() {
            return MasterRecommendIndex;
        }

        public void setMasterRecommendIndex(Integer masterRecommendIndex) {
            MasterRecommendIndex = masterRecommendIndex;
        }

        public List<ItemBuf> getInfo() {
            return info;
        }

        /**
         * Stores the given list reference itself rather than copying into the existing list, so
         * later changes made through the caller's list show up here.
         */
        public void setInfo(List<ItemBuf> info) {
            this.info = info;
        }
    }
}
