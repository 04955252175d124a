package sk.quatatra.businessreport.data.dto;

/**
 * Plain holder for one TDDBTM row. Its iddbtm is the key that TddbtlExt.readAll matches against
 * TDDBTL.IDDBTM.
 */
public class Tddbtm {

	/**
	 * Boolean rather than boolean, so it has three states and can be null. Check for null before
	 * using it in a condition.
	 */
	private Boolean fbdflt;

	/**
	 * Integer fields may be null, so check before unboxing.
	 */
	private Integer fncolu;
	
	private Integer fnprof;
	
	private Integer fnrows;
	 
	private String fsdbtm;
	
	private String fseqpm;
	 
	private String fsfixs;
	 
	private String fsfunc;
	  
	private String iddbtm;

	private String iduser;

	/**
	 * @return the fbdflt
	 */
	public Boolean getFbdflt() {
		return fbdflt;
	}

	/**
	 * @return the fncolu
	 */
	public Integer getFncolu() {
		return fncolu;
	}

	/**
	 * @return the fnprof
	 */
	public Integer getFnprof() {
		return fnprof;
	}

	/**
	 * @return the fnrows
	 */
	public Integer getFnrows() {
		return fnrows;
	}

	/**
	 * @return the fsdbtm
	 */
	public String getFsdbtm() {
		return fsdbtm;
	}

	/**
	 * @return the fseqpm
	 */
	public String getFseqpm() {
		return fseqpm;
	}

	/**
	 * @return the fsfixs
	 */
	public String getFsfixs() {
		return fsfixs;
	}

	/**
	 * @return the fsfunc
	 */
	public String getFsfunc() {
		return fsfunc;
	}

	/**
	 * @return the iddbtm
	 */
	public String getIddbtm() {
		return iddbtm;
	}

	/**
	 * @return the iduser
	 */
	public String getIduser() {
		return iduser;
	}

	/**
	 * @param fbdflt the fbdflt to set
	 */
	public void setFbdflt(Boolean fbdflt) {
		this.fbdflt = fbdflt;
	}

	/**
	 * @param fncolu the fncolu to set
	 */
	public void setFncolu(Integer fncolu) {
		this.fncolu = fncolu;
	}

	/**
	 * @param fnprof the fnprof to set
	 */
	public void setFnprof(Integer fnprof) {
		this.fnprof = fnprof;
	}

	/**
	 * @param fnrows the fnrows to set
	 */
	public void setFnrows(Integer fnrows) {
		this.fnrows = fnrows;
	}

	/**
	 * @param fsdbtm the fsdbtm to set
	 */
	public void setFsdbtm(String fsdbtm) {
		this.fsdbtm = fsdbtm;
	}

	/**
	 * @param fseqpm the fseqpm to set
	 */
	public void setFseqpm(String fseqpm) {
		this.fseqpm = fseqpm;
	}

	/**
	 * @param fsfixs the fsfixs to set
	 */
	public void setFsfixs(String fsfixs) {
		this.fsfixs = fsfixs;
	}

	/**
	 * @param fsfunc the fsfunc to set
	 */
	public void setFsfunc(String fsfunc) {
		this.fsfunc = fsfunc;
	}

	/**
	 * @param iddbtm the iddbtm to set
	 */
	public void setIddbtm(String iddbtm) {
		this.iddbtm = iddbtm;
	}

	/**
	 * @param iduser the iduser to set
	 */
	public void setIduser(String iduser) {
		this.iduser = iduser;
	}
	    
}
