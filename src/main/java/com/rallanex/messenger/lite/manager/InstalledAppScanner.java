/*
 * Finds which chat apps from a fixed list of package names are installed. scanInstalled checks
 * each name on a new background thread through PackageChecker and builds a ChatAppBean for each
 * hit. A Handler then hands the full result list to the callback. Results keep the order of the
 * package list.
 */
package com.rallanex.messenger.lite.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.rallanex.messenger.lite.bean.ChatAppBean;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class InstalledAppScanner implements AppScanCallback {
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * scanner; that thread must have one, and the callback runs on it.
     */
    private final Handler handler = new Handler();

    private static final String[] packageNames = new String[]{"om.google.android.apps.fireball", "im.allo", "com.google.android.apps.tachyon", "om.glidetalk.glideapp", "com.android.mms", "com.android.email", "com.android.sms", "com.sec.chaton", "com.google.android.gm", "com.jb.gosms", "com.jb.gosms.aemoji", "com.jb.gosmspro.theme.go", "com.jb.gosms.plugin.gochat", "com.google.android.talk", "com.facebook.katana", "com.facebook.orca", "com.google.android.apps.messaging", "com.whatsapp", "com.aleskovacic.messenger", "org.telegram.messenger", "com.snapchat.android", "com.woow.talk", "com.bsb.hike", "com.imo.android.imoim", "com.kakao.talk", "jp.naver.line.android", "com.yahoo.mobile.client.android.im", "com.nimbuzz", "kik.android", "com.instanza.baba", "com.sgiggle.production", "com.icq.mobile.client", "ru.mail", "org.telegram.messenger.erick", "com.bbm", "com.skype.raider", "com.viber.voip", "com.tencent.mm", "com.igg.android.linkmessenger", "com.calea.echo", "org.thoughtcrime.securesms", "com.truecaller.messenger", "ironroad.vms", "org.telegram.plus", "com.xiaomi.channel", "org.kontalk", "com.gmessenger.gmessenger", "com.invi.android", "org.getgemsmessenger.app", "com.halici.pyramid", "com.smartvia.match_chn", "ms.blabber.messenger", "de.shapeservices.impluslite", "com.clipdis.clipdisformessenger", "com.vapc.squre", "com.upwork.android", "dev.de.dpag.simsme", "com.path.paperboy", "im.fsn.messenger", "com.ansa.messenger", "com.reelmessenger", "com.turkcell.bip", "kr.co.tictocplus", "com.learnanything.classmessenger", "com.keechat.client", "com.appredeem.smugchat", "ch.threema.app", "com.invi.messenger", "com.viettel.mocha.app", "com.vipole.client", "com.zohib.android", "org.apache.android.xmpp", "com.me.xapp.product.xface", "com.hipchat", "com.getflow.messengeree", "com.fourtalk.im", "com.abewy.android.apps.klyph.messenger", "com.liquable.nemo", "sg.bigo", "lifeisbetteron.com", "com.jott.android.jottmessenger", "com.unearby.sayhi", "com.myyearbook.m", "com.jnj.mocospace.android", "net.lovoo.android", "com.badoo.mobile", "com.voyager.babble", "im.dasher", "com.gowiper.android", "com.moez.QKSMS", "com.hejjo.app", "com.omtech.uandme", "com.cyberlink.U", "ru.st1ng.vk", "com.chikka.gero", "com.textmeinc.textme", "free.text.sms", "com.mplusapp", "com.palringo.android", "co.inbox.messenger", "com.glidetalk.glideapp", "com.rounds.android", "com.catfiz", "air.com.bilye.b_messenger_lite", "com.voxofon", "com.oovoo", "com.tuenti.messenger", "com.litebig.messenger", "mic.messenger.im", "com.rokoroku.lolmessengerv2", "com.azarlive.android", "com.beetalk", "com.minus.android", "com.chopchat.mobile", "com.tencent.mobileqqi", "com.alibaba.android.rimet", "com.hellochat.android", "com.tencent.tim"};

    /**
     * Returns the array itself, not a copy, so changes made by a caller alter later scans.
     */
    public static final String[] getPackageNames() {
        return packageNames;
    }

    /**
     * Returns at once. The callback fires later on the handler's thread, with an empty list if
     * nothing is installed or the context was collected before the first check.
     */
    public void scanInstalled(Context context, final AppScanCallback.ScanResultCallback callback) {
        // A weak reference keeps the scan from holding the context. Once the context is gone, the
        // remaining packages are skipped, but the callback is still posted.
        final WeakReference<Context> contextRef = new WeakReference<>(context);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Filled only on the background thread and handed over through the handler post.
                final LinkedList<ChatAppBean> list = new LinkedList<>();
                for (String packageName : getPackageNames()) {
                    Context scanContext = contextRef.get();
                    if (scanContext != null && packageChecker.isInstalled(scanContext, packageName)) {
                        // fromPackage runs only after isInstalled succeeded, so its bean normally
                        // carries a label and an icon.
                        list.add(ChatAppBean.fromPackage(scanContext, packageName));
                    }
                }
                // the callback is posted once, after every package has been checked
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        callback.onResult(list);
                    }
                });
            }
        }).start();
    }

    public static final class PackageChecker {
        private PackageChecker() {
        }

        /**
         * Any exception from getPackageInfo, including NameNotFoundException, counts as not
         * installed after its stack trace is printed.
         */
        public final boolean isInstalled(Context context, String packageName) {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return packageInfo != null;
        }
    }


    /**
     * Shared instance; the private constructor leaves this the only one, and it holds no state.
     */
    public static final PackageChecker packageChecker = new PackageChecker();

}
