#!/usr/bin/env python3
"""Writes src/main/AndroidManifest.xml of ROOT from the compiled classes (target/classes) and the closure list."""
import os, subprocess, sys
HERE = os.path.dirname(os.path.abspath(__file__))
WORK = os.environ.get('BUILD_WORK', '/tmp/wedqq-build')
root = os.environ.get('ROOT', os.path.dirname(os.path.dirname(HERE)))
closure = os.environ.get('OUT', os.path.join(WORK, 'closure.txt'))
os.chdir(root)
proj = []
for l in open(closure):
    l = l.strip()
    if l.startswith('src/main/java/') and l.endswith('.java'):
        proj.append(l[len('src/main/java/'):-5].replace('/', '.'))
# the Kotlin files in the build (listed in the pom's Kotlin compile)
import re
proj += [m.replace('/', '.') for m in re.findall(r'src/main/java/([\w/]+)\.kt"', open('pom.xml').read())]
open('/tmp/mgen-proj.txt', 'w').write('\n'.join(proj))
cp = open(os.path.join(WORK, 'cp.txt')).read().strip()
out = subprocess.run(['java', os.path.join(HERE, 'ManifestGen.java'), 'target/classes', cp, '/tmp/mgen-proj.txt'],
                     capture_output=True, text=True)
kinds = {'activity': [], 'service': [], 'receiver': [], 'provider': []}
for line in out.stdout.split('\n'):
    if line.strip():
        k, n = line.split()
        kinds[k].append(n)
sys.stderr.write(out.stderr[-2000:])
APP = 'com.peltebex.wedqq.PelteBexApplication'
LAUNCHER = 'com.peltebex.wedqq.splash.SplashActivity'
def short(n):
    return n[len('com.peltebex.wedqq'):] if n.startswith('com.peltebex.wedqq.') else n
lines = ['<?xml version="1.0" encoding="utf-8"?>',
 '<manifest xmlns:android="http://schemas.android.com/apk/res/android"',
 '    package="com.peltebex.wedqq">', '',
 '    <uses-sdk android:minSdkVersion="21" android:targetSdkVersion="34" />', '',
 '    <uses-permission android:name="android.permission.INTERNET" />',
 '    <uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />',
 '    <uses-permission android:name="android.permission.CAMERA" />',
 '    <uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />',
 '    <uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />',
 '    <uses-permission android:name="android.permission.ACCESS_FINE_LOCATION" />',
 '    <uses-permission android:name="android.permission.ACCESS_COARSE_LOCATION" />',
 '    <uses-permission android:name="android.permission.CALL_PHONE" />',
 '    <uses-permission android:name="com.android.launcher.permission.INSTALL_SHORTCUT" />', '',
 '    <application',
 '        android:name="%s"' % short(APP),
 '        android:icon="@mipmap/ic_launcher_1"',
 '        android:label="@string/app_name"',
 '        android:theme="@style/AppTheme">',
 '        <activity android:name="%s" android:exported="true">' % short(LAUNCHER),
 '            <intent-filter>',
 '                <action android:name="android.intent.action.MAIN" />',
 '                <category android:name="android.intent.category.LAUNCHER" />',
 '            </intent-filter>',
 '        </activity>']
for n in sorted(kinds['activity']):
    if n != LAUNCHER:
        lines.append('        <activity android:name="%s" />' % short(n))
for n in ['me.nereo.multi_image_selector.MultiImageSelectorActivity', 'com.luck.picture.lib.basic.PictureSelectorSupporterActivity', 'com.soundcloud.android.crop.CropImageActivity']:
    lines.append('        <activity android:name="%s" />' % n)
for n in sorted(kinds['service']):
    lines.append('        <service android:name="%s" android:exported="false" />' % short(n))
# the action each receiver's onReceive reads; ActivitiesManagerBroadcastReceiver is registered at run time by the base screens
actions = {'.broadcast.receiver.AlarmReceiver': 'com.peltebex.wedqq.action.alarm', '.location.CheckCommentBroadcastReceiver': 'comment_app',
           '.location.CheckLocationBroadcastReceiver': 'location_check', '.staticreceivers.CheckCommentBroadcastReceiver': 'comment_app'}
for n in sorted(kinds['receiver']):
    if n == 'library.manager.ActivitiesManagerBroadcastReceiver':
        continue
    if short(n) in actions:
        lines += ['        <receiver android:name="%s" android:exported="false">' % short(n),
                  '            <intent-filter>',
                  '                <action android:name="%s" />' % actions[short(n)],
                  '            </intent-filter>',
                  '        </receiver>']
    else:
        lines.append('        <receiver android:name="%s" android:exported="false" />' % short(n))
for n in sorted(kinds['provider']):
    lines.append('        <provider android:name="%s" android:authorities="%s" android:exported="false" />' % (short(n), n.lower()))
lines += ['        <provider',
 '            android:name="androidx.core.content.FileProvider"',
 '            android:authorities="com.peltebex.wedqq.fileprovider"',
 '            android:exported="false"',
 '            android:grantUriPermissions="true">',
 '            <meta-data',
 '                android:name="android.support.FILE_PROVIDER_PATHS"',
 '                android:resource="@xml/file_paths" />',
 '        </provider>',
 '    </application>', '</manifest>', '']
open('src/main/AndroidManifest.xml', 'w').write('\n'.join(lines))
print({k: len(v) for k, v in kinds.items()})
