/*
 * Package-private enum of three media kinds: audio, video and photo.
 */
package sk.quatatra.businessreport.helper;

enum MediaType
{

    AUDIO, VIDEO, PHOTO
}
