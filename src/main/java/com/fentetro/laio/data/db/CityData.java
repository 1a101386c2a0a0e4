package com.fentetro.laio.data.db;

import java.io.Serializable;

/**
 * A row of laio_city. Fields are named like the columns, since the database fills them by name.
 * CodeNum is not a column: it is the server code number of an open city.
 */
public class CityData implements Serializable, Comparable<CityData> {
    private int Id;
    private String JC;
    private String DM;
    private String MC;
    private int Proid;
    private int Hot;
    private String Firstletter;
    private String Spell;
    private int IsDel;
    private short CodeNum;

    public CityData() {
    }

    public CityData(int Id, String JC, String DM, String MC, int Proid, int Hot, String Firstletter,
                    String Spell, int IsDel) {
        this.Id = Id;
        this.JC = JC;
        this.DM = DM;
        this.MC = MC;
        this.Proid = Proid;
        this.Hot = Hot;
        this.Firstletter = Firstletter;
        this.Spell = Spell;
        this.IsDel = IsDel;
    }

    public int getId() { return Id; }
    public String getJC() { return JC; }
    public String getDM() { return DM; }
    public String getMC() { return MC; }
    public int getProid() { return Proid; }
    public int getHot() { return Hot; }
    public String getFirstletter() { return Firstletter; }
    public String getSpell() { return Spell; }
    public int getIsDel() { return IsDel; }
    public short getCodeNum() { return CodeNum; }
    public void setCodeNum(short codeNum) { CodeNum = codeNum; }

    @Override
    public int compareTo(CityData o) {
        String a = Spell == null ? "" : Spell;
        String b = o.Spell == null ? "" : o.Spell;
        return a.compareTo(b);
    }

    /**
     * AddrActivity and AddrNewActivity split this on "=": part 3 starts with DM, part 4 holds MC
     * before its first comma. Keep the format.
     */
    @Override
    public String toString() {
        return "CityData{Id=" + Id + ", JC=" + JC + ", DM=" + DM + ", MC=" + MC + ", Proid=" + Proid
                + ", Hot=" + Hot + ", Firstletter=" + Firstletter + ", Spell=" + Spell
                + ", IsDel=" + IsDel + "}";
    }
}
