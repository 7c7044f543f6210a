/* Replacement for the outside MD5 reader library, which no registry serves: a small working md5mesh reader and skinned animation. */
package model;

/** A model read from a file. */
public interface Model {
}
