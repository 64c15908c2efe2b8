set -e
cd target
mkdir -p gen
for a in $(grep -o "/.*\.aar$" p); do
d=$(basename $a .aar)
unzip -qo $a -d $d
unzip -qo $d/classes.jar -d classes
[ -d $d/res ] && s="$s -S $d/res" p=$p:$(sed -En 's/.*package="([^"]*)".*/\1/p' $d/AndroidManifest.xml)
sed -n '/<application>/,/<\/application>/{//!p}' $d/AndroidManifest.xml
done >c
sed '/<\/application>/e cat c' ../src/main/AndroidManifest.xml >AndroidManifest.xml
aapt package -f -m --auto-add-overlay -J gen -M AndroidManifest.xml -S ../src/main/res $s --extra-packages ${p#:} -I /usr/share/android-framework-res/framework-res.apk -F resources.ap_
javac -d classes $(find gen -name R.java)
