/*
 * Serializable holder of five string fields that default to empty strings and two long date fields
 * that default to zero.
 */
package cn.cyletra.card.view;

import java.io.Serializable;

public class AA_ImageCycle_Info implements Serializable{

	public String id = "";
	public String url = "";
	public String content = "";
	public String type = "";
	public String src = "";
	public long adv_end_date = 0;
	public long adv_start_date = 0;
}
