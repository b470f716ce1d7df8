package model

/** Something that supplies data. */
interface Source
