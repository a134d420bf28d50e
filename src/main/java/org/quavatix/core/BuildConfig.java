package org.quavatix.core;

public final class BuildConfig {
}
