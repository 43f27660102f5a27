/*
 * Describes one GIF entry for display: counts of favours, shares and comments, its id, image URL
 * and title. It also holds a nested obj that repeats the bookkeeping shape used in CommentsBean,
 * with its own instance data.
 */
package com.lorrodex.gif.bean;

public class GifsBean {

    /**
     * The counts are ints that start at 0 when not filled, so a missing count shows as zero rather
     * than null.
     */
    public int favourCount;
    public int shareCount;
    public String id;
    public int commentCount;
    public String gifUrl;
    public String title;
    public ObjBean obj;

    /**
     * obj keeps its own objectId and createdAt/updatedAt strings; the outer id is a separate
     * field, and nothing here ties the two together.
     */
    public static class ObjBean {

        public String createdAt;
        public TempDataForServerSavingBean tempDataForServerSaving;
        public OperationQueueBean operationQueue;
        public boolean requestStatistic;
        public LockBean lock;
        public String updatedAt;
        public String className;
        public InstanceDataBean instanceData;
        public ServerDataBean serverData;
        public boolean fetchWhenSave;
        public boolean isDataReady;
        public String objectId;


        public static class TempDataForServerSavingBean {
        }

        public static class OperationQueueBean {
        }

        public static class LockBean {

            public ReaderLockBean readerLock;
            public WriterLockBean writerLock;
            public SyncBean sync;

            public static class ReaderLockBean {

                public SyncBean sync;

                public static class SyncBean {

                    public int state;
                }
            }

            public static class WriterLockBean {

                public SyncBean sync;

                public static class SyncBean {

                    public int state;
                }
            }

            public static class SyncBean {

                public int state;
            }
        }

        /**
         * Holds a second title and url next to the outer title and gifUrl; both pairs are stored
         * separately and may differ, alongside the addChannel and addTags flags.
         */
        public static class InstanceDataBean {

            public boolean addChannel;
            public boolean addTags;
            public String title;
            public String url;
        }

        public static class ServerDataBean {
        }
    }
}
