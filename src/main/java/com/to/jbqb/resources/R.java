package com.to.jbqb.resources;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static final int provider_paths = 0x7f0f0000;
    }
}
