/*
 * Holder for the action part of a page item: a launch string and optional web parameters. Fields
 * are private and there are no constructors, so values come either from JSON through reflection
 * or, for the web parameters, from setters. Only launch, launchParams and htmlUrl can be read back
 * in Java.
 */
package com.quavafen.link.main.bean;

/**
 * 页面配置：ItemsBean 的 action（ActionBean：launch 路由或 launchParams 网页参数）
 */
public class MainTab4Caesar {

    /**
     * Has no fields of its own; it only nests ActionBean, which callers reach by the full nested
     * name.
     */
    public static class ItemsBean {

        /**
         * The action JSON that ComSkipHelper runs.
         */
        public static class ActionBean {

            /**
             * ComSkipHelper treats this value as a route only when it starts with "/".
             */
            private String launch;
            private LaunchParamsBean launchParams;

            public String getLaunch() {
                return launch;
            }

            public LaunchParamsBean getLaunchParams() {
                return launchParams;
            }

            /**
             * The web page's parameters; as JSON it is WebFragment's config.
             */
            public static class LaunchParamsBean {

                /**
                 * The only parameter with a getter; the flags below are write-only here and take
                 * effect only once the bean is turned into JSON, where they appear under their
                 * field names.
                 */
                private String htmlUrl;
                /**
                 * Each flag defaults to false, and JSON that leaves a flag out keeps it false.
                 */
                private boolean withHead;
                private boolean showToolbar;
                private boolean callbackWhenResumeAndPause;
                private boolean showLoading;
                private boolean takeOverBackPressed;

                public String getHtmlUrl() {
                    return htmlUrl;
                }

                public void setHtmlUrl(String htmlUrl) {
                    this.htmlUrl = htmlUrl;
                }

                public void setWithHead(boolean withHead) {
                    this.withHead = withHead;
                }

                public void setShowToolbar(boolean showToolbar) {
                    this.showToolbar = showToolbar;
                }

                public void setCallbackWhenResumeAndPause(boolean callbackWhenResumeAndPause) {
                    this.callbackWhenResumeAndPause = callbackWhenResumeAndPause;
                }

                public void setShowLoading(boolean showLoading) {
                    this.showLoading = showLoading;
                }

                public void setTakeOverBackPressed(boolean takeOverBackPressed) {
                    this.takeOverBackPressed = takeOverBackPressed;
                }
            }
        }
    }
}
