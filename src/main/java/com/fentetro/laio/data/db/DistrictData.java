/*
 * A district record that exposes getters only. Config builds it from saved JSON or copies a city's
 * fields into it.
 */
package com.fentetro.laio.data.db;

import java.io.Serializable;

/**
 * A district row. Fields are named like the columns, since the database fills them by name.
 */
public class DistrictData implements Serializable {
    private int Id;
    private String DM;
    private String MC;
    private String FirstLetter;
    private String Spell;
    private int IsDel;

    /**
     * PublicDBManager.toObject creates rows through this no-argument constructor, so removing it
     * breaks database mapping.
     */
    public DistrictData() {
    }

    public DistrictData(int Id, String DM, String MC, String FirstLetter, String Spell, int IsDel) {
        this.Id = Id;
        this.DM = DM;
        this.MC = MC;
        this.FirstLetter = FirstLetter;
        this.Spell = Spell;
        this.IsDel = IsDel;
    }

    public int getId() { return Id; }
    public String getDM() { return DM; }
    public String getMC() { return MC; }
    public String getFirstLetter() { return FirstLetter; }
    public String getSpell() { return Spell; }
    public int getIsDel() { return IsDel; }
}
