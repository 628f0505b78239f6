#!/usr/bin/env bash
# Does what Android's build tools would for this Maven build (run by maven-antrun-plugin):
# puts the classes of the aars (copied to target/aars) on the class path, makes R and the
# resources apk with Debian's aapt, tells Robolectric where they are, and makes with keytool
# the certificate of the test servers (the feedback stand-in in stubs/server, GreenMail's IMAPS)
# and a trust store for it.
set -euo pipefail
t=target
mkdir -p $t/aar $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
for f in $t/aars/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d $t/classes
done
# the libraries that have resources, each before those it depends on
res=() pkgs=()
for lib in design appcompat-v7 recyclerview-v7 transition support-media-compat support-compat; do
  d=$(echo $t/aar/$lib-[0-9]*)
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J $t/generated-sources/r -F $t/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$PWD/src/main/AndroidManifest.xml" \
  "$PWD/$t/resources.apk" > $t/test-classes/com/android/tools/test_config.properties
if [ ! -f $t/truststore.p12 ]; then
  keytool -genkeypair -alias feedback -keyalg RSA -dname CN=feedback.app.example -ext SAN=dns:feedback.app.example \
    -validity 3650 -keystore $t/feedback.p12 -storetype PKCS12 -storepass changeit
  keytool -exportcert -alias feedback -keystore $t/feedback.p12 -storepass changeit -file $t/feedback.cer
  keytool -importcert -noprompt -alias feedback -file $t/feedback.cer -keystore $t/truststore.p12 \
    -storetype PKCS12 -storepass changeit
fi
