/*
 * Plain bean for a TDSDWN row with three string fields (its id, a parent id and a name), each with
 * a getter and a setter.
 */
package sk.quatatra.maintplan.data.dto;

public class Tdsdwn {
	private String fssdwn;
	private String idprnt;
	private String idsdwn;
	
	public String getFssdwn() {
		return fssdwn;
	}
	public String getIdprnt() {
		return idprnt;
	}
	public String getIdsdwn() {
		return idsdwn;
	}
	public void setFssdwn(String fssdwn) {
		this.fssdwn = fssdwn;
	}
	public void setIdprnt(String idprnt) {
		this.idprnt = idprnt;
	}
	public void setIdsdwn(String idsdwn) {
		this.idsdwn = idsdwn;
	}
}
