/*
 * Holds a user's tree-planting summary: counts, ranking, heat percent, a total tree count and a
 * list of Planttreehistory entries, one per planting record. Each entry has its own address,
 * times, count, certificate value and total. Both the outer bean and each entry render themselves
 * through GsonTools.
 */
package com.galnetia.zigbee.bean.ResponseBean;

import com.galnetia.zigbee.utils.GsonTools;

import java.io.Serializable;
import java.util.List;

/**
 * 用户种树信息bean
 *
 */
public class RespUserPlantTreeInfoBean extends RespBaseBean implements Serializable, Cloneable {

    private int plantTreeCount;
    private int customerCount;
    private int globalCount;
    /**
     * Stored as the int the response sends. This class computes no ratio.
     */
    private int ranking;// 计算全网中的排名数值=x/y
    private int heatPercent;
    /**
     * May be null when a response has no such key, so callers iterating it need a null check.
     */
    private List<Planttreehistory> plantTreeHistory;
    /**
     * Separate from the totalTreeCount held by each history entry, and nothing here keeps the two
     * in step.
     */
    private int totalTreeCount;

    public int getTotalTreeCount() {
        return totalTreeCount;
    }

    public void setTotalTreeCount(int totalTreeCount) {
        this.totalTreeCount = totalTreeCount;
    }

    public int getPlantTreeCount() {
        return plantTreeCount;
    }

    public void setPlantTreeCount(int plantTreeCount) {
        this.plantTreeCount = plantTreeCount;
    }

    public int getCustomerCount() {
        return customerCount;
    }

    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    public int getGlobalCount() {
        return globalCount;
    }

    public void setGlobalCount(int globalCount) {
        this.globalCount = globalCount;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getHeatPercent() {
        return heatPercent;
    }

    public void setHeatPercent(int heatPercent) {
        this.heatPercent = heatPercent;
    }

    public List<Planttreehistory> getPlantTreeHistory() {
        return plantTreeHistory;
    }

    public void setPlantTreeHistory(List<Planttreehistory> plantTreeHistory) {
        this.plantTreeHistory = plantTreeHistory;
    }

    /**
     * Passes this object to GsonTools.gsonToString, then passes that text to GsonTools.formatter,
     * so the history list is included in the output.
     */
    @Override
    public String toString() {
        return GsonTools.formatter(GsonTools.gsonToString(this));
    }

    /**
     * 种树历史记录
     *
     */
    public class Planttreehistory implements Serializable {
        private String address;
        /**
         * Held as a long, while setPlantTime below only takes an int.
         */
        private long plantTime;
        private int plantCount;
        private String certSign;
        private long issueTime;
        private int totalTreeCount;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public long getPlantTime() {
            return plantTime;
        }

        /**
         * Takes an int that widens into the long field, so values set through here stay within
         * -2147483648 to 2147483647.
         */
        public void setPlantTime(int i) {
            this.plantTime = i;
        }

        public int getPlantCount() {
            return plantCount;
        }

        public void setPlantCount(int plantCount) {
            this.plantCount = plantCount;
        }

        /**
         * Reads certSign. Gson maps by field name, so the JSON key is certSign even though the
         * accessors say CertName.
         */
        public String getCertName() {
            return certSign;
        }

        /**
         * Writes certSign. See getCertName for how the name maps to JSON.
         */
        public void setCertName(String certName) {
            this.certSign = certName;
        }

        public long getIssueTime() {
            return issueTime;
        }

        public void setIssueTime(long issueTime) {
            this.issueTime = issueTime;
        }

        public int getTotalTreeCount() {
            return totalTreeCount;
        }

        public void setTotalTreeCount(int totalTreeCount) {
            this.totalTreeCount = totalTreeCount;
        }

        /**
         * Passes this entry to GsonTools.gsonToString, then passes that text to
         * GsonTools.formatter.
         */
        @Override
        public String toString() {
            return GsonTools.formatter(GsonTools.gsonToString(this));
        }
    }
}
