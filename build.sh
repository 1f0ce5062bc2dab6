#!/bin/sh -e
npm ci
mvn -q dependency:copy-dependencies -DincludeTypes=aar
cd target/dependency
C=../../node_modules/@capacitor/android/capacitor/src/main
for a in *.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d ../classes
  [ ! -d $d/res ] || aapt2 compile --dir $d/res -o $d.zip
done
aapt2 compile --dir $C/res -o capacitor.zip
aapt2 link -I ~/.m2/repository/org/robolectric/android-all/14*/*.jar --manifest ../../src/main/AndroidManifest.xml \
  -R *.zip --auto-add-overlay -A ../../src/main/assets -A $C/assets -o ../game.apk --java ../src \
  --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' */*.xml $C/*.xml | paste -sd:)
cp -r ../../src/main/java/. $C/java/. ../src
cd ../..
mvn test
