#!/usr/bin/env bash
# Makes a small signed APK for a package name: Debian's aapt packs a manifest with one launcher
# activity, and the JDK's jarsigner signs it with a key made for it. The device installs only
# signed packages; --unsigned leaves the signature out.
# Usage: bash stubs/make-apk.sh PACKAGE OUT.apk [--unsigned]
set -euo pipefail
dir=$(mktemp -d)
trap 'rm -rf "$dir"' EXIT
cat > "$dir/AndroidManifest.xml" <<XML
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$1"
    android:versionCode="1" android:versionName="1.0">
  <uses-sdk android:minSdkVersion="23" android:targetSdkVersion="23" />
  <application android:label="$1">
    <activity android:name=".Main" android:exported="true">
      <intent-filter>
        <action android:name="android.intent.action.MAIN" />
        <category android:name="android.intent.category.LAUNCHER" />
      </intent-filter>
    </activity>
  </application>
</manifest>
XML
mkdir -p "$(dirname "$2")"
aapt package -f -M "$dir/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk -F "$2"
if [ "${3:-}" != "--unsigned" ]; then
	keytool -genkeypair -keystore "$dir/key.jks" -storepass android -keypass android -alias key \
		-keyalg RSA -keysize 2048 -validity 10000 -dname "CN=$1" >/dev/null 2>&1
	jarsigner -keystore "$dir/key.jks" -storepass android -keypass android "$2" key >/dev/null
fi
