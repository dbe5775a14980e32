package com.talbenix.biologystudy.utils;

/**
 * Only declared as a field type in BaseSubjectFragment; nothing plays sounds yet.
 */
public class SoundPlayer {
}
