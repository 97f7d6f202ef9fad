# Makes R and target/res.apk: unpacks the AndroidX AARs, runs Debian's aapt over them and src/main/res
set -e
cd target
rm -rf x r
mkdir -p x r classes
for a in dependency/*.aar; do n=x/${a#*/}; unzip -qo $a -d $n; unzip -qo $n/classes.jar -d classes; done
sed -i 's/<id name=/<item type="id" name=/' x/*/res/values*/*.xml
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $(for r in x/*/res; do echo -S $r; done) \
 -I /usr/share/android-framework-res/framework-res.apk -J r -F res.apk --extra-packages $(sed -n 's/.*package="\([^"]*\)".*/\1/p' x/*/AndroidManifest.xml | paste -sd: -)
javac -encoding UTF-8 -d classes $(find r -name R.java)
