package sk.quatatra.businessreport.data.dto;

import java.util.Date;

/**
 * Plain data holder for one contact row. Each field is read and written as given: no accessor
 * checks, trims or converts its value.
 */
public class Tdcont {

	/**
	 * This flag is boxed, so it can be null when the value was never set. Unboxing it straight
	 * into a boolean throws a NullPointerException.
	 */
	private Boolean fbarch;
	/**
	 * This flag is primitive, so a new instance starts as false and it can never hold null.
	 */
	private boolean fbdele;
	/**
	 * Date fields are kept by reference. The setters store the caller's object and the getters
	 * return that same object, so changing it later changes this record too.
	 */
	private Date fdbrdy;
	private Date fddelt;
	private Date fdinst;
	private Date fdlupd;
	private Date fdnmdy;
	private String fsdelu;
	private String fseml0;
	private String fseml1;
	// Fax
	private String fsfax0;
	private String fsimes;
	// Mobilny telefon (horny)
	private String fsmob0;
	// Mobilny telefon (dolny)
	private String fsmob1;
	// Meno kontaktnej osoby
	private String fsname;
	private String fsnote;
	private String fspacc;
	private String fsprst;
	private String fsprzp;
	// Skype
	private String fsskyp;
	private String fssurn;

	// Tel. cislo (horny)
	private String fstel0;
	private String fsuacc;

	/**
	 * The id fields are plain strings. Nothing here requires them to be non-null or checks that
	 * they match an existing row.
	 */
	private String idcomp;
	// Cislo kontaktu
	private String idcont;
	// Vplyv kontaktnej osoby
	private String idfocu;
	private String idinsu;
	private String idmkgr;
	private String idmng0;
	private String idmngr;
	private String idmyc0;
	// Pozicia
	private String idposi;
	// Nazov kompanie kde kontaktna osoba pracuje
	private String idprcn;
	// Projektovy Manazer
	private String idprct;

	private String idsalu;
	// Podriadeny
	private String idsubs;
	// Oslovenie - Titul
	private String idtita;
	// Oslovenie - Titul za menom
	private String idtitb;
	// VIP kontakt
	private String idvip0;

	/**
	 * @return the fbarch
	 */
	public Boolean getFbarch() {
		// May return null, so callers that use it as a condition must handle that case first.
		return fbarch;
	}

	/**
	 * @return the fdbrdy
	 */
	public Date getFdbrdy() {
		return fdbrdy;
	}

	/**
	 * @return the fddelt
	 */
	public Date getFddelt() {
		return fddelt;
	}

	/**
	 * @return the fdinst
	 */
	public Date getFdinst() {
		return fdinst;
	}

	/**
	 * @return the fdlupd
	 */
	public Date getFdlupd() {
		return fdlupd;
	}

	/**
	 * @return the fdnmdy
	 */
	public Date getFdnmdy() {
		return fdnmdy;
	}

	/**
	 * @return the fsdelu
	 */
	public String getFsdelu() {
		return fsdelu;
	}

	/**
	 * @return the fseml0
	 */
	public String getFseml0() {
		return fseml0;
	}

	/**
	 * @return the fseml1
	 */
	public String getFseml1() {
		return fseml1;
	}

	/**
	 * @return the fsfax0
	 */
	public String getFsfax0() {
		return fsfax0;
	}

	/**
	 * @return the fsimes
	 */
	public String getFsimes() {
		return fsimes;
	}

	/**
	 * @return the fsmob0
	 */
	public String getFsmob0() {
		return fsmob0;
	}

	/**
	 * @return the fsmob1
	 */
	public String getFsmob1() {
		return fsmob1;
	}

	/**
	 * @return the fsname
	 */
	public String getFsname() {
		return fsname;
	}

	/**
	 * @return the fsnote
	 */
	public String getFsnote() {
		return fsnote;
	}

	/**
	 * @return the fspacc
	 */
	public String getFspacc() {
		return fspacc;
	}

	/**
	 * @return the fsprst
	 */
	public String getFsprst() {
		return fsprst;
	}

	/**
	 * @return the fsprzp
	 */
	public String getFsprzp() {
		return fsprzp;
	}

	/**
	 * @return the fsskyp
	 */
	public String getFsskyp() {
		return fsskyp;
	}

	/**
	 * @return the fssurn
	 */
	public String getFssurn() {
		return fssurn;
	}

	/**
	 * @return the fstel0
	 */
	public String getFstel0() {
		return fstel0;
	}

	/**
	 * @return the fsuacc
	 */
	public String getFsuacc() {
		return fsuacc;
	}

	/**
	 * @return the idcomp
	 */
	public String getIdcomp() {
		return idcomp;
	}

	/**
	 * @return the idcont
	 */
	public String getIdcont() {
		return idcont;
	}

	/**
	 * @return the idfocu
	 */
	public String getIdfocu() {
		return idfocu;
	}

	/**
	 * @return the idinsu
	 */
	public String getIdinsu() {
		return idinsu;
	}

	/**
	 * @return the idmkgr
	 */
	public String getIdmkgr() {
		return idmkgr;
	}

	/**
	 * @return the idmng0
	 */
	public String getIdmng0() {
		return idmng0;
	}

	/**
	 * @return the idmngr
	 */
	public String getIdmngr() {
		return idmngr;
	}

	/**
	 * @return the idmyc0
	 */
	public String getIdmyc0() {
		return idmyc0;
	}

	/**
	 * @return the idposi
	 */
	public String getIdposi() {
		return idposi;
	}

	/**
	 * @return the idprcn
	 */
	public String getIdprcn() {
		return idprcn;
	}

	/**
	 * @return the idprct
	 */
	public String getIdprct() {
		return idprct;
	}

	/**
	 * @return the idsalu
	 */
	public String getIdsalu() {
		return idsalu;
	}

	/**
	 * @return the idsubs
	 */
	public String getIdsubs() {
		return idsubs;
	}

	/**
	 * @return the idtita
	 */
	public String getIdtita() {
		return idtita;
	}

	/**
	 * @return the idtitb
	 */
	public String getIdtitb() {
		return idtitb;
	}

	/**
	 * @return the idvip0
	 */
	public String getIdvip0() {
		return idvip0;
	}

	/**
	 * @return the fbdele
	 */
	public boolean isFbdele() {
		// Returns false both for a new instance and after an explicit clear. The two cases cannot
		// be told apart.
		return fbdele;
	}

	/**
	 * @param fbarch
	 *            the fbarch to set
	 */
	public void setFbarch(Boolean fbarch) {
		// Accepts null, and getFbarch then returns null unchanged.
		this.fbarch = fbarch;
	}

	/**
	 * @param fbdele
	 *            the fbdele to set
	 */
	public void setFbdele(boolean fbdele) {
		this.fbdele = fbdele;
	}

	/**
	 * @param fdbrdy
	 *            the fdbrdy to set
	 */
	public void setFdbrdy(Date fdbrdy) {
		// Stores the given reference without copying it. Pass a fresh Date if the caller goes on
		// to modify its own.
		this.fdbrdy = fdbrdy;
	}

	/**
	 * @param fddelt
	 *            the fddelt to set
	 */
	public void setFddelt(Date fddelt) {
		this.fddelt = fddelt;
	}

	/**
	 * @param fdinst
	 *            the fdinst to set
	 */
	public void setFdinst(Date fdinst) {
		this.fdinst = fdinst;
	}

	/**
	 * @param fdlupd
	 *            the fdlupd to set
	 */
	public void setFdlupd(Date fdlupd) {
		this.fdlupd = fdlupd;
	}

	/**
	 * @param fdnmdy
	 *            the fdnmdy to set
	 */
	public void setFdnmdy(Date fdnmdy) {
		this.fdnmdy = fdnmdy;
	}

	/**
	 * @param fsdelu
	 *            the fsdelu to set
	 */
	public void setFsdelu(String fsdelu) {
		this.fsdelu = fsdelu;
	}

	/**
	 * @param fseml0
	 *            the fseml0 to set
	 */
	public void setFseml0(String fseml0) {
		this.fseml0 = fseml0;
	}

	/**
	 * @param fseml1
	 *            the fseml1 to set
	 */
	public void setFseml1(String fseml1) {
		this.fseml1 = fseml1;
	}

	/**
	 * @param fsfax0
	 *            the fsfax0 to set
	 */
	public void setFsfax0(String fsfax0) {
		this.fsfax0 = fsfax0;
	}

	/**
	 * @param fsimes
	 *            the fsimes to set
	 */
	public void setFsimes(String fsimes) {
		this.fsimes = fsimes;
	}

	/**
	 * @param fsmob0
	 *            the fsmob0 to set
	 */
	public void setFsmob0(String fsmob0) {
		this.fsmob0 = fsmob0;
	}

	/**
	 * @param fsmob1
	 *            the fsmob1 to set
	 */
	public void setFsmob1(String fsmob1) {
		this.fsmob1 = fsmob1;
	}

	/**
	 * @param fsname
	 *            the fsname to set
	 */
	public void setFsname(String fsname) {
		this.fsname = fsname;
	}

	/**
	 * @param fsnote
	 *            the fsnote to set
	 */
	public void setFsnote(String fsnote) {
		this.fsnote = fsnote;
	}

	/**
	 * @param fspacc
	 *            the fspacc to set
	 */
	public void setFspacc(String fspacc) {
		this.fspacc = fspacc;
	}

	/**
	 * @param fsprst
	 *            the fsprst to set
	 */
	public void setFsprst(String fsprst) {
		this.fsprst = fsprst;
	}

	/**
	 * @param fsprzp
	 *            the fsprzp to set
	 */
	public void setFsprzp(String fsprzp) {
		this.fsprzp = fsprzp;
	}

	/**
	 * @param fsskyp
	 *            the fsskyp to set
	 */
	public void setFsskyp(String fsskyp) {
		this.fsskyp = fsskyp;
	}

	/**
	 * @param fssurn
	 *            the fssurn to set
	 */
	public void setFssurn(String fssurn) {
		this.fssurn = fssurn;
	}

	/**
	 * @param fstel0
	 *            the fstel0 to set
	 */
	public void setFstel0(String fstel0) {
		this.fstel0 = fstel0;
	}

	/**
	 * @param fsuacc
	 *            the fsuacc to set
	 */
	public void setFsuacc(String fsuacc) {
		this.fsuacc = fsuacc;
	}

	/**
	 * @param idcomp
	 *            the idcomp to set
	 */
	public void setIdcomp(String idcomp) {
		this.idcomp = idcomp;
	}

	/**
	 * @param idcont
	 *            the idcont to set
	 */
	public void setIdcont(String idcont) {
		// Any string is accepted here, including null or an empty value. Uniqueness is not
		// enforced by this class.
		this.idcont = idcont;
	}

	/**
	 * @param idfocu
	 *            the idfocu to set
	 */
	public void setIdfocu(String idfocu) {
		this.idfocu = idfocu;
	}

	/**
	 * @param idinsu
	 *            the idinsu to set
	 */
	public void setIdinsu(String idinsu) {
		this.idinsu = idinsu;
	}

	/**
	 * @param idmkgr
	 *            the idmkgr to set
	 */
	public void setIdmkgr(String idmkgr) {
		this.idmkgr = idmkgr;
	}

	/**
	 * @param idmng0
	 *            the idmng0 to set
	 */
	public void setIdmng0(String idmng0) {
		this.idmng0 = idmng0;
	}

	/**
	 * @param idmngr
	 *            the idmngr to set
	 */
	public void setIdmngr(String idmngr) {
		this.idmngr = idmngr;
	}

	/**
	 * @param idmyc0
	 *            the idmyc0 to set
	 */
	public void setIdmyc0(String idmyc0) {
		this.idmyc0 = idmyc0;
	}

	/**
	 * @param idposi
	 *            the idposi to set
	 */
	public void setIdposi(String idposi) {
		this.idposi = idposi;
	}

	/**
	 * @param idprcn
	 *            the idprcn to set
	 */
	public void setIdprcn(String idprcn) {
		this.idprcn = idprcn;
	}

	/**
	 * @param idprct
	 *            the idprct to set
	 */
	public void setIdprct(String idprct) {
		this.idprct = idprct;
	}

	/**
	 * @param idsalu
	 *            the idsalu to set
	 */
	public void setIdsalu(String idsalu) {
		this.idsalu = idsalu;
	}

	/**
	 * @param idsubs
	 *            the idsubs to set
	 */
	public void setIdsubs(String idsubs) {
		this.idsubs = idsubs;
	}

	/**
	 * @param idtita
	 *            the idtita to set
	 */
	public void setIdtita(String idtita) {
		this.idtita = idtita;
	}

	/**
	 * @param idtitb
	 *            the idtitb to set
	 */
	public void setIdtitb(String idtitb) {
		this.idtitb = idtitb;
	}

	/**
	 * @param idvip0
	 *            the idvip0 to set
	 */
	public void setIdvip0(String idvip0) {
		this.idvip0 = idvip0;
	}
}
