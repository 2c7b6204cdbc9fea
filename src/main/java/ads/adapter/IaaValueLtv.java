/*
 * Holds six serializable on/off flags, top10 through top60, each with a getter and a setter, plus
 * a toString that lists all six.
 */
package ads.adapter;

import java.io.Serializable;

public class IaaValueLtv implements Serializable {

  /**
   * All six start as true, so a new or partly filled instance reports every flag as set.
   */
  public boolean
      top10 = true,
      top20 = true,
      top30 = true,
      top40 = true,
      top50 = true,
      top60 = true;

  public void setTop10(boolean value) {
    this.top10 = value;
  }

  public boolean isTop10() {
    return top10;
  }

  public void setTop20(boolean value) {
    this.top20 = value;
  }

  public boolean isTop20() {
    return top20;
  }

  public void setTop30(boolean value) {
    this.top30 = value;
  }

  public boolean isTop30() {
    return top30;
  }

  public void setTop40(boolean value) {
    this.top40 = value;
  }

  public boolean isTop40() {
    return top40;
  }

  public void setTop50(boolean value) {
    this.top50 = value;
  }

  public boolean isTop50() {
    return top50;
  }

  public void setTop60(boolean value) {
    this.top60 = value;
  }

  public boolean isTop60() {
    return top60;
  }

  /**
   * For a new instance this gives IaaValueLtv{top10=true, top20=true, top30=true, top40=true,
   * top50=true, top60=true}.
   */
  @Override
  public String toString() {
    return "IaaValueLtv{"
        + "top10="
        + top10
        + ", top20="
        + top20
        + ", top30="
        + top30
        + ", top40="
        + top40
        + ", top50="
        + top50
        + ", top60="
        + top60
        + '}';
  }
}
