/*
 * Describes one comment as a tree of public fields: its text, timestamps, id and deleted flag,
 * plus two nested objects, one under duowan and one under user. Both nested objects repeat the
 * same bookkeeping shape: empty placeholder classes, a lock holding three separate state ints, and
 * readiness and save flags. The user object adds account and profile data. The classes hold no
 * behaviour, so any code that fills or reads them works on the fields directly.
 */
package com.lorrodex.gif.bean;

public class CommentsBean{

    public String createdAt;
    public String updatedAt;
    public String objectId;
    public String content;
    /**
     * A boolean field left unset stays false, so a comment counts as not deleted unless the flag
     * is filled in.
     */
    public boolean deleted;
    public DuowanBean duowan;
    public UserBean user;

    /**
     * Nested object with the bookkeeping fields shared with UserBean but no profile data; only
     * objectId and className tell such objects apart.
     */
    public static class DuowanBean {

        public TempDataForServerSavingBean tempDataForServerSaving;
        public OperationQueueBean operationQueue;
        public boolean requestStatistic;
        public LockBean lock;
        public String className;
        public ServerDataBean serverData;
        public boolean fetchWhenSave;
        public boolean isDataReady;
        public String objectId;

        /**
         * Declares no fields, so any content under this object is not kept; only whether the
         * reference is null or set can be told.
         */
        public static class TempDataForServerSavingBean {
        }

        public static class OperationQueueBean {
        }

        /**
         * Keeps three separate state ints: one under readerLock.sync, one under writerLock.sync
         * and one directly under sync. Each SyncBean is its own nested class, so the three types
         * cannot be assigned to one another.
         */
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

        public static class ServerDataBean {
        }
    }


    /**
     * Author of the comment; besides the bookkeeping shape it carries username, an anonymous flag
     * and its own timestamps, with profile details split between instanceData and serverData.
     */
    public static class UserBean {

        public TempDataForServerSavingBean tempDataForServerSaving;
        public OperationQueueBean operationQueue;
        public boolean requestStatistic;
        public LockBean lock;
        public InstanceDataBean instanceData;
        public String className;
        public ServerDataBean serverData;
        public boolean fetchWhenSave;
        public boolean isDataReady;
        public String objectId;
        public String username;
        public boolean anonymous;
        public String createdAt;
        public String updatedAt;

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
         * Profile fields: verification flags, names, plus gender and birthday kept as plain
         * strings, together with QQ login data and an avatar.
         */
        public static class InstanceDataBean {

            public boolean emailVerified;
            public String username;
            public String nickname;
            public boolean mobilePhoneVerified;
            public String gender;
            public AuthDataBean authData;
            public String birthday;
            public AvatarBean avatar;

            /**
             * Only QQ login data has a slot here; other login kinds have no field to be stored in.
             */
            public static class AuthDataBean {

                public QqBean qq;

                public static class QqBean {

                    public String openid;
                    public String access_token;
                    /**
                     * expires_in is a double rather than an int, so fractional values and values
                     * beyond the int range still fit.
                     */
                    public double expires_in;
                }
            }

            public static class AvatarBean {

                public String url;
                public MetaDataBean metaData;
                public boolean dirty;
                public static class MetaDataBean {

                    public String _name;
                }
            }
        }

        /**
         * Repeats only the authData and avatar parts of InstanceDataBean, but as distinct nested
         * classes. Values therefore cannot be assigned between the two without copying them field
         * by field.
         */
        public static class ServerDataBean {

            public AuthDataBean authData;
            public AvatarBean avatar;

            public static class AuthDataBean {

                public QqBean qq;

                public static class QqBean {

                    public String openid;
                    public String access_token;
                    public double expires_in;
                }
            }

            public static class AvatarBean {

                public String url;
                public MetaDataBean metaData;
                public boolean dirty;
                public static class MetaDataBean {

                    public String _name;
                }
            }
        }
    }
}
