/*
 * Shared style names for detail tiles, headers and links; the two caption styles are chosen once,
 * when the interface initialises, from Utility.isiOS().
 */
package sk.quatatra.businessreport.view;

import sk.quatatra.businessreport.common.Utility;

public interface IDetail {

	String TILE_STYLE = "MultiButton";
	String TILE_STYLE_SLIM = "MultiButtonSlim";
	String TILE_SLIM_STYLE = "Tile";
	String WARN_STYLE = "TileRed";
	String TILE_CAPTION_STYLE = Utility.isiOS() ? "TileHeader4iOS" : "TileHeader";
	String TILE_CAPTION_STYLE2 = Utility.isiOS() ? "TileHeaderLightGrey4iOS" : "TileHeaderLightGrey";
	String TILE_GREEN = "TileGreen";
	String LINK_STYLE = "Link";

}
