/*
 * Request beans, one per call code, that a caller fills through the setters and fastjson turns
 * into the JSON body by reading the getters. Each getter's @JSONField name keeps the capitalized
 * key, because fastjson would otherwise derive a lower-camel key such as startDate from
 * getStartDate. Under fastjson's default settings a String field left null is dropped from the
 * output, while an int field is always written, as 0 when never set. No bean checks its values;
 * whatever the setters received is sent.
 */
package com.fentetro.laio.model.product;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Request bodies of Product's calls, serialized with fastjson. Each getter pins its key with
 * @JSONField, as CommentProtos does.
 */
public final class ProductProtos {

    /** 0x2862: the timetable of a service between two dates. */
    public static class SyllabusLoadReq {
        /**
         * Date strings are passed through as given; no format is checked or converted here.
         */
        private String StartDate;
        private String EndDate;
        private String SvrUUID;
        /**
         * Written as a number; 0 when setProType was never called.
         */
        private int ProType;

        @JSONField(name = "StartDate")
        public String getStartDate() {
            return StartDate;
        }

        public void setStartDate(String startDate) {
            StartDate = startDate;
        }

        @JSONField(name = "EndDate")
        public String getEndDate() {
            return EndDate;
        }

        public void setEndDate(String endDate) {
            EndDate = endDate;
        }

        @JSONField(name = "SvrUUID")
        public String getSvrUUID() {
            return SvrUUID;
        }

        public void setSvrUUID(String svrUUID) {
            SvrUUID = svrUUID;
        }

        @JSONField(name = "ProType")
        public int getProType() {
            return ProType;
        }

        public void setProType(int proType) {
            ProType = proType;
        }
    }

    /** 0x2863: one timetable entry. */
    public static class SyllabusDetailReq {
        /**
         * The keys TimeTableUUID, SvrUUID and ProType also make up AppointmentReq, so the same
         * values can be copied across field by field.
         */
        private String TimeTableUUID;
        private String SvrUUID;
        /**
         * Sent as a plain int; the bean gives it no meaning beyond the value the caller sets.
         */
        private int ShowAppoint;
        private int ProType;

        @JSONField(name = "TimeTableUUID")
        public String getTimeTableUUID() {
            return TimeTableUUID;
        }

        public void setTimeTableUUID(String timeTableUUID) {
            TimeTableUUID = timeTableUUID;
        }

        @JSONField(name = "SvrUUID")
        public String getSvrUUID() {
            return SvrUUID;
        }

        public void setSvrUUID(String svrUUID) {
            SvrUUID = svrUUID;
        }

        @JSONField(name = "ShowAppoint")
        public int getShowAppoint() {
            return ShowAppoint;
        }

        public void setShowAppoint(int showAppoint) {
            ShowAppoint = showAppoint;
        }

        @JSONField(name = "ProType")
        public int getProType() {
            return ProType;
        }

        public void setProType(int proType) {
            ProType = proType;
        }
    }

    /** 0x2912: a product. */
    public static class ProductDetailReq {
        /**
         * All three keys are ints, so this body never drops a key: an unset one is sent as 0.
         */
        private int ProType;
        private int ProId;
        private int ModuleProType;

        @JSONField(name = "ProType")
        public int getProType() {
            return ProType;
        }

        public void setProType(int proType) {
            ProType = proType;
        }

        @JSONField(name = "ProId")
        public int getProId() {
            return ProId;
        }

        public void setProId(int proId) {
            ProId = proId;
        }

        @JSONField(name = "ModuleProType")
        public int getModuleProType() {
            return ModuleProType;
        }

        public void setModuleProType(int moduleProType) {
            ModuleProType = moduleProType;
        }
    }

    /** 0x2910: the features of a registration type. */
    public static class SerFeatureReq {
        /**
         * The only key of this body; {"RegType":0} is sent when it was never set.
         */
        private int RegType;

        @JSONField(name = "RegType")
        public int getRegType() {
            return RegType;
        }

        public void setRegType(int regType) {
            RegType = regType;
        }
    }

    /** 0x2929: a booking, built by the caller. */
    public static class AppointmentReq {
        /**
         * Left null, either UUID is omitted from the body under fastjson defaults, so a booking
         * sent without them carries only ProType.
         */
        private String TimeTableUUID;
        private String SvrUUID;
        private int ProType;

        @JSONField(name = "TimeTableUUID")
        public String getTimeTableUUID() {
            return TimeTableUUID;
        }

        public void setTimeTableUUID(String timeTableUUID) {
            TimeTableUUID = timeTableUUID;
        }

        @JSONField(name = "SvrUUID")
        public String getSvrUUID() {
            return SvrUUID;
        }

        public void setSvrUUID(String svrUUID) {
            SvrUUID = svrUUID;
        }

        @JSONField(name = "ProType")
        public int getProType() {
            return ProType;
        }

        public void setProType(int proType) {
            ProType = proType;
        }
    }
}
